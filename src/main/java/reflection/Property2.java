/*
 * Property read with two receivers, callable as a two-argument function, with a getter of the same
 * shape.
 */
package reflection;

import kotlin.jvm.functions.Function2;

public interface Property2<D, E, V> extends PropertyReference<V>, Function2<D, E, V> {

    Property2.Getter<D, E, V> getGetter();

    interface Getter<D, E, V> extends PropertyReference.Getter<V>, Function2<D, E, V> {
    }
}
