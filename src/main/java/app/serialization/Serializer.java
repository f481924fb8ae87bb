package app.serialization;

import app.serialization.encoding.Encoder;

public interface Serializer<T> {
    /**
     * Writes the given value of type T to the encoder.
     */
    void serialize(Encoder encoder, T value);
}
