/*
 * Abstract subtitle decoder built on h_2 with two input and two output buffers. For each input
 * buffer, f hands the raw byte array and its limit to decodeSubtitle, stores the resulting
 * Subtitle with the input's time and subsample offset on the output buffer, and returns any
 * SubtitleDecoderException instead of throwing it.
 */
package app.subtitle;

import java.nio.ByteBuffer;

import r2.f0_2;
import u2.f_2;
import u2.g_2;
import u2.h_2;

/**
 * Base class for {@link SubtitleDecoderInterface} implementations.
 */
public abstract class SubtitleDecoder extends
        h_2<SubtitleInputBuffer, SubtitleOutputBufferImpl, SubtitleDecoderException>
        implements SubtitleDecoderInterface {

	@Override
	public final void setPositionUs(long d) {}

	public SubtitleDecoder()
	{
        super(new SubtitleInputBuffer[2], new SubtitleOutputBufferImpl[2]);
        f0_2.g(this.g == this.e.length);
        for (f_2 inp : this.e) {
        	inp.p(1024);
        }
	}

    @Override
    public final SubtitleDecoderException e(Throwable e) {
        return new SubtitleDecoderException("Unexpected decode error", e);
    }

    @Override
    public final SubtitleDecoderException f(f_2 inputBuffer, g_2 outputBuffer, boolean reset) {
        SubtitleInputBuffer input = (SubtitleInputBuffer) inputBuffer;
        SubtitleOutputBufferImpl output = (SubtitleOutputBufferImpl) outputBuffer;
        SubtitleDecoderException e = null;

        final ByteBuffer data = input.c;

        try {
            Subtitle subt;
            // array() needs an array-backed buffer, and only the bytes up to limit() are passed on
            // for decoding.
            subt = decodeSubtitle(data.array(), data.limit(), reset);
            output.setContent(input.e, subt, input.subsampleOffsetUs);
            // Clears bit 31 of a and keeps its lower 31 bits.
            output.a &= 2147483647;
        } catch (SubtitleDecoderException e2) {
          e = e2;
        }

        // Null here means decoding succeeded.
        return e;
    }

    public abstract Subtitle decodeSubtitle(byte[] bytes, int length, boolean reset)
            throws SubtitleDecoderException;

}
