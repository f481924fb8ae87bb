/*
 * Lazy that holds its value from construction, so isInitialized is always true and getValue
 * returns the stored value. toString prints that value, and prints "null" for a null value.
 */
package app.lazy;

import java.io.Serializable;

public final class InitializedLazy<T>
implements Lazy<T>, Serializable {
    public final T value;

    public InitializedLazy(T value) {
        this.value = value;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    public T getValue() {
        return this.value;
    }

    public String toString() {
        return String.valueOf(this.getValue());
    }
}
