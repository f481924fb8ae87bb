/*
 * Runs a subtitle decoder over two fixed pools: ten input buffers and two output buffers. A caller
 * takes an input buffer, fills it and queues it; the buffer then waits in a priority queue ordered
 * by time and sequence. dequeueOutputBuffer decodes queued inputs up to the current position,
 * which setPositionUs sets, and fills a free output buffer when a subclass reports output is
 * ready. Input buffers go back to their pool once consumed. Output buffers go back to theirs only
 * when the caller releases them.
 */
package decoder;

import app.dispatch2.SwitchDelegate;
import app.subtitle.SubtitleDecoderException;
import app.subtitle.SubtitleDecoderInterface;
import app.subtitle.SubtitleInputBuffer;
import app.subtitle.SubtitleOutputBufferImpl;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import util.Assertions;
import util.ParcelDefaults;

import codec.DecoderException;
import codec.Releaseable;

public abstract class SimpleDecoder implements SubtitleDecoderInterface {

    /**
     * The free input pool; it holds at most ten buffers, and a buffer is removed only while a
     * caller holds it or it waits in the queue.
     */
    public final ArrayDeque<DecoderInputBuffer> availableInputBuffers;
    public final ArrayDeque<SubtitleOutputBufferImpl> availableOutputBuffers;
    /**
     * Filled input buffers ordered by DecoderInputBuffer.compareTo, so poll always returns the
     * earliest pending buffer.
     */
    public final PriorityQueue<DecoderInputBuffer> queuedInputBuffers;
    /**
     * The one input buffer currently handed to a caller; at most one may be out at a time.
     */
    public DecoderInputBuffer dequeuedInputBuffer;
    /**
     * Increases by one for each buffer queued for decoding, so buffers with equal timestamps keep
     * their queuing order.
     */
    public long nextSequenceNumber;
    public long outputStartTimeUs;

    public SimpleDecoder() {
        availableInputBuffers = new ArrayDeque<>();
        int outputIndex = 0;
        // Pool sizes are fixed at construction: ten input buffers and two output buffers.
        for (int inputIndex = 0; inputIndex < 10; inputIndex++) {
            availableInputBuffers.add(new DecoderInputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        while (outputIndex < 2) {
            // Each output buffer's owner wraps this decoder, so that release() can find its way
            // back to availableOutputBuffers.
            availableOutputBuffers.add(new DecoderOutputBuffer(new SwitchDelegate(this, 15)));
            outputIndex++;
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    public abstract StaticCues createSubtitle();

    public abstract void decode(DecoderInputBuffer inputBuffer);

    @Override
    public void flush() {
        // Resets ordering and position, then returns every queued buffer and any buffer a caller
        // still holds to the free input pool. Output buffers that callers hold are not touched;
        // they come back only through release().
        nextSequenceNumber = 0;
        outputStartTimeUs = 0;
        while (!queuedInputBuffers.isEmpty()) {
            DecoderInputBuffer poll = queuedInputBuffers.poll();
            int defaultValue = ParcelDefaults.DEFAULT;
            poll.clear();
            availableInputBuffers.add(poll);
        }
        DecoderInputBuffer decoderInputBuffer = dequeuedInputBuffer;
        if (decoderInputBuffer != null) {
            decoderInputBuffer.clear();
            availableInputBuffers.add(decoderInputBuffer);
            dequeuedInputBuffer = null;
        }
    }

    public abstract boolean isOutputReady();

    @Override
    public void release() {
    }

    @Override
    public final void setPositionUs(long timeUs) {
        this.outputStartTimeUs = timeUs;
    }

    @Override
    public final Object dequeueInputBuffer() throws DecoderException {
        // Throws if a previously dequeued buffer has not yet been queued; returns null while all
        // ten buffers are in use.
        Assertions.checkState(dequeuedInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        DecoderInputBuffer inputBuffer = availableInputBuffers.pollFirst();
        dequeuedInputBuffer = inputBuffer;
        return inputBuffer;
    }

    @Override
    public SubtitleOutputBufferImpl dequeueOutputBuffer() throws SubtitleDecoderException {
        // Without a free output buffer nothing is decoded, so queued input stays in place until a
        // caller releases an output buffer.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        while (!queuedInputBuffers.isEmpty()) {
            DecoderInputBuffer peek = (DecoderInputBuffer) queuedInputBuffers.peek();
            int defaultValue = ParcelDefaults.DEFAULT;
            // Only buffers at or before the current position are decoded. For example, with the
            // position at 5000 and the earliest buffer at 6000, the loop stops and returns null.
            if (peek.timeUs > this.outputStartTimeUs) {
                break;
            }
            DecoderInputBuffer poll = queuedInputBuffers.poll();
            // A buffer carrying flag 4 is not decoded; the flag is copied onto an output buffer,
            // which is returned at once.
            if (poll.hasFlag(4)) {
                SubtitleOutputBufferImpl pollFirst = this.availableOutputBuffers.pollFirst();
                pollFirst.setFlags(4);
                poll.clear();
                this.availableInputBuffers.add(poll);
                return pollFirst;
            }
            decode(poll);
            // If the subclass has no output yet, the input is recycled and the loop goes on to the
            // next eligible buffer.
            if (isOutputReady()) {
                StaticCues createSubtitle = createSubtitle();
                SubtitleOutputBufferImpl pollFirst2 = this.availableOutputBuffers.pollFirst();
                long timeUs = poll.timeUs;
                // The output is stamped with the input buffer's time and Long.MAX_VALUE as its
                // last argument, and it holds the subtitle the subclass builds.
                pollFirst2.setContent(timeUs, createSubtitle, Long.MAX_VALUE);
                poll.clear();
                this.availableInputBuffers.add(poll);
                return pollFirst2;
            }
            poll.clear();
            availableInputBuffers.add(poll);
        }
        return null;
    }

    @Override
    public final void queueInputBuffer(SubtitleInputBuffer subtitleInputBuffer) throws DecoderException {
        // Only the exact buffer last returned by dequeueInputBuffer is accepted.
        Assertions.checkArgument(subtitleInputBuffer == this.dequeuedInputBuffer);
        DecoderInputBuffer inputBuffer = (DecoderInputBuffer) subtitleInputBuffer;
        // Decode-only buffers are recycled straight away and never reach decode().
        if (inputBuffer.isDecodeOnly()) {
            inputBuffer.clear();
            this.availableInputBuffers.add(inputBuffer);
        } else {
            // The first queued buffer after a flush gets sequence 0, the next gets 1, and so on.
            long sequenceNumber = this.nextSequenceNumber;
            this.nextSequenceNumber = 1 + sequenceNumber;
            inputBuffer.sequenceNumber = sequenceNumber;
            this.queuedInputBuffers.add(inputBuffer);
        }
        this.dequeuedInputBuffer = null;
    }

    public static final class DecoderOutputBuffer extends SubtitleOutputBufferImpl {

        public final Releaseable.Owner<DecoderOutputBuffer> owner;

        public DecoderOutputBuffer(SwitchDelegate owner) {
            this.owner = owner;
        }

        // Clears this buffer and hands it back to the decoder's pool of free output buffers.
        @Override
        public final void release() {
            // Clears the flags and subtitle before going back to the pool, so the next user gets
            // an empty buffer.
            SimpleDecoder decoder = (SimpleDecoder) ((SwitchDelegate) owner).target;
            flags = 0;
            subtitle = null;
            decoder.availableOutputBuffers.add(this);
        }
    }

    public static final class DecoderInputBuffer extends SubtitleInputBuffer implements Comparable<DecoderInputBuffer> {

        public long sequenceNumber;

        @Override
        public final int compareTo(DecoderInputBuffer decoderInputBuffer) {
            // Buffers without flag 4 come before buffers with it; after that, earlier timeUs wins,
            // then the lower sequence number. For example, times 100 and 200 give -1; equal times
            // with sequences 3 and 5 also give -1.
            int result = 1;
            boolean endOfStream = hasFlag(4);
            boolean flag = decoderInputBuffer.hasFlag(4);
            if (endOfStream != flag) {
                if (hasFlag(4)) {
                    return 1;
                }
                return -1;
            }
            long diff = this.timeUs - decoderInputBuffer.timeUs;
            if (diff == 0) {
                diff = this.sequenceNumber - decoderInputBuffer.sequenceNumber;
                if (diff == 0) {
                    return 0;
                }
            }
            if (diff <= 0) {
                result = -1;
            }
            return result;
        }
    }
}
