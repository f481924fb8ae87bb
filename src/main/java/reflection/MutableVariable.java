/*
 * Property that exposes a setter, which is itself a function reference returning Unit.
 */
package reflection;

import kotlin.Unit;

public interface MutableVariable<V> extends PropertyReference<V> {

    MutableVariable.Setter<V> getSetter();

    interface Setter<V> extends FunctionRef<Unit> {
    }
}
