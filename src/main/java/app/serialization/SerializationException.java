/*
 * IllegalArgumentException for serialization errors. The int argument is ignored and no cause is
 * set.
 */
package app.serialization;

public class SerializationException extends IllegalArgumentException {
    public SerializationException(String str, int i) {
        super(str, null);
    }
}
