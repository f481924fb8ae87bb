/*
 * Property read without a receiver, callable as a no-argument function, with access to its getter
 * and delegate.
 */
package reflection;

import kotlin.jvm.functions.Function0;

public interface Property0<V> extends PropertyReference<V>, Function0<V> {

    Property0.Getter<V> getGetter();

    Object getDelegate();

    V get();

    interface Getter<V> extends PropertyReference.Getter<V>, Function0<V> {
    }
}
