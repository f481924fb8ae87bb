package app.subtitle;

import u2.h_2;

/**
 * {@link SubtitleOutputBufferImpl} that keeps a reference to the {@link SubtitleDecoder}, using it
 * to release the buffer.
 */
public final class SubtitleOutputBuffer extends SubtitleOutputBufferImpl {

    public final SubtitleDecoder decoder;

    public SubtitleOutputBuffer(SubtitleDecoder decoder) {
	    this.decoder = decoder;
    }

    @Override
    public final void n() {
        h_2 decoder = this.decoder;
        // The whole return to the pool runs under the lock on b, so h and the entry in f change
        // together.
        synchronized (decoder.b) {
            // Clears this buffer and returns it to the decoder's pool of available output buffers.
            a = 0;
            subtitle = null;
            // Post-increment stores this buffer at the old count, then h counts it.
            int i = decoder.h++;
            decoder.f[i] = this;
            // Notifies only when c is non-empty and the pool now holds at least one buffer.
            if (!decoder.c.isEmpty() && decoder.h > 0) {
                decoder.b.notify();
            }
        }
    }
}
