package app.subtitle;

import u2.d_2;

/**
 * Decodes subtitle data.
 */
public interface SubtitleDecoderInterface extends
        d_2<SubtitleInputBuffer, SubtitleOutputBufferImpl, SubtitleDecoderException> {

	/**
	 * Sets the position to subsequently select output subtitles from, in microseconds.
	 *
	 * @param positionUs The position to select output subtitles from, in microseconds.
	 */
	void setPositionUs(long positionUs);

}
