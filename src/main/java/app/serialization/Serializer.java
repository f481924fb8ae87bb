/*
 * Writes a value of type T to a kotlinx Encoder.
 */
package app.serialization;

import kotlinx.serialization.encoding.Encoder;

public interface Serializer<T> {
    void serialize(Encoder encoder, T value);
}
