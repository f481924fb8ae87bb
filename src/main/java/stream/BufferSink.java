/*
 * Byte sink that is also an NIO writable channel and exposes its buffer. Every write method
 * returns a BufferSink, so calls can be chained. Numbers can be written as raw bytes or as decimal
 * or hexadecimal text.
 */
package stream;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferSink extends Sink, WritableByteChannel {

    Buffer buffer();

    BufferSink write(ByteString byteString) throws IOException;

    BufferSink write(byte[] source) throws IOException;

    BufferSink write(byte[] source, int offset, int byteCount) throws IOException;

    /**
     * Unlike the write methods, this returns a long instead of the sink, so it ends a chain of
     * calls.
     */
    long writeAll(Source source) throws IOException;

    BufferSink writeUtf8(String string) throws IOException;

    BufferSink writeByte(int b) throws IOException;

    BufferSink writeShort(int s) throws IOException;

    BufferSink writeInt(int i) throws IOException;

    BufferSink writeDecimalLong(long v) throws IOException;

    BufferSink writeHexadecimalLong(long v) throws IOException;

    BufferSink emitCompleteSegments() throws IOException;

    BufferSink emit() throws IOException;

    @Override
    void flush() throws IOException;
}
