package app.serialization;

import app.serialization.encoding.Decoder;

public interface Deserializer<T> {
    /**
     * Reads one value of type T from the given decoder.
     */
    T deserialize(Decoder decoder);
}
