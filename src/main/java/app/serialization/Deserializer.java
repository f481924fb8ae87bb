/*
 * Reads a value of type T from a kotlinx Decoder.
 */
package app.serialization;

import kotlinx.serialization.encoding.Decoder;

public interface Deserializer<T> {
    T deserialize(Decoder decoder);
}
