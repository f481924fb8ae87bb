/*
 * Readable supplier of bytes that fills an okio Buffer, returns a long, and has a timeout.
 */
package stream;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {

    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();
}
