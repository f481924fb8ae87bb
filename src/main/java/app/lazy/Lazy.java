/*
 * Contract for a holder that reports whether it is initialized and hands back its value.
 */
package app.lazy;

public interface Lazy<T> {
    public boolean isInitialized();

    public T getValue();
}
