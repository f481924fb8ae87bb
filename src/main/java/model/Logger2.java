/*
 * A one-method logging interface with a shared no-op implementation that discards every message.
 */
package model;

public interface Logger2 {
    void log(String message);

    public final class NoOpLogger implements Logger2 {
        public static final NoOpLogger INSTANCE = new NoOpLogger();

        @Override
        public void log(String message) {
        }
    }
}
