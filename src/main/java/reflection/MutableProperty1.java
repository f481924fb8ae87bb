/*
 * Property read from a receiver that can also be written, by set or through a setter that takes
 * the receiver and value.
 */
package reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface MutableProperty1<T, V> extends Property1<T, V>, MutableVariable<V> {

    MutableProperty1.Setter<T, V> getSetter();

    void set(T receiver, V value);

    interface Setter<T, V> extends MutableVariable.Setter<V>, Function2<T, V, Unit> {
    }
}
