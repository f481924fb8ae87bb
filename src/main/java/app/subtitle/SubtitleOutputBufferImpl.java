/*
 * Output buffer that wraps a decoded Subtitle and shifts its timeline by subsampleOffsetUs: query
 * times are reduced by the offset before delegating, and returned event times are increased by it.
 * setContent must run before any query, because each accessor dereferences subtitle and fails at
 * once with NullPointerException when it is null.
 */
package app.subtitle;

import androidx.media3.common.text.Cue;

import java.util.List;

import u2.g_2;

/** Output buffer for a subtitle decoder. */
public abstract class SubtitleOutputBufferImpl extends g_2 implements Subtitle {
  public Subtitle subtitle;
  public long subsampleOffsetUs;

  public SubtitleOutputBufferImpl() {}

  @Override
  public final int getNextEventTimeIndex(long timeUs) {
    Subtitle subtitle = this.subtitle;
    subtitle.getClass();
    // E.g. an offset of 1000 and timeUs 3000 query the wrapped subtitle at 2000.
    return subtitle.getNextEventTimeIndex(timeUs - subsampleOffsetUs);
  }

  @Override
  public final long getEventTime(int index) {
    Subtitle subtitle = this.subtitle;
    subtitle.getClass();
    return subtitle.getEventTime(index) + subsampleOffsetUs;
  }

  @Override
  public final List<Cue> getCues(long timeUs) {
    Subtitle subtitle = this.subtitle;
    subtitle.getClass();
    return subtitle.getCues(timeUs - subsampleOffsetUs);
  }

  @Override
  public final int getEventTimeCount() {
    Subtitle subtitle = this.subtitle;
    subtitle.getClass();
    return subtitle.getEventTimeCount();
  }

  // An offset of Long.MAX_VALUE means the buffer's own time is used as the offset.
  public final void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
    this.b = timeUs;
    this.subtitle = subtitle;
    this.subsampleOffsetUs = subsampleOffsetUs != Long.MAX_VALUE ? subsampleOffsetUs : timeUs;
  }
}
