/*
 * Property read without a receiver that can also be written, directly or through a one-argument
 * setter function.
 */
package reflection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MutableProperty0<V> extends Property0<V>, MutableVariable<V> {

    MutableProperty0.Setter<V> getSetter();

    void set(V value);

    interface Setter<V> extends MutableVariable.Setter<V>, Function1<V, Unit> {
    }
}
