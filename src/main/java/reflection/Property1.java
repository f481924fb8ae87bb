/*
 * Property read from one receiver and callable as a one-argument function; its delegate is also
 * looked up per receiver.
 */
package reflection;

import kotlin.jvm.functions.Function1;

public interface Property1<T, V> extends PropertyReference<V>, Function1<T, V> {

    Property1.Getter<T, V> getGetter();

    Object getDelegate(T receiver);

    V get(T receiver);

    interface Getter<T, V> extends PropertyReference.Getter<V>, Function1<T, V> {
    }
}
