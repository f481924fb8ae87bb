/*
 * Byte source that is also an NIO readable channel, can be exposed as an InputStream and gives
 * access to its buffer. Reads cover raw bytes, integers with little-endian variants, decimal and
 * hexadecimal numbers, UTF-8 and other charsets, and matching against Options, and peek returns a
 * separate PeekSource.
 */
package stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferSource extends Source, ReadableByteChannel {

    boolean rangeEquals(long offset, ByteString byteString) throws IOException;

    void readFully(byte[] dst) throws IOException;

    long readAll(BufferSink out) throws IOException;


    String readUtf8() throws IOException;


    InputStream inputStream();

    Buffer buffer();

    void readTo(Buffer sink, long byteCount) throws IOException;

    boolean exhausted() throws IOException;

    /**
     * require and request take the same count, but require returns void, so it can signal only
     * through its declared IOException, while request answers with a boolean.
     */
    void require(long byteCount) throws IOException;

    boolean request(long byteCount) throws IOException;

    byte readByte() throws IOException;

    short readShort() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    long readHexadecimalLong() throws IOException;

    String readUtf8(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;

    PeekSource peek();

    byte[] readByteArray() throws IOException;

    ByteString readByteString() throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    long readDecimalLong() throws IOException;

    String readString(Charset charset) throws IOException;

    /**
     * readLongLe and readIntLe are the little-endian counterparts of readLong and readInt.
     */
    long readLongLe() throws IOException;

    int readIntLe() throws IOException;

    int select(Options options) throws IOException;
}
