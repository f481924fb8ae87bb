/*
 * Base for callable properties that exposes the getter and reports the const and lateinit flags.
 */
package reflection;

public interface PropertyReference<V> extends Callable<V> {

    PropertyReference.Getter<V> getGetter();

    boolean isConst();

    boolean isLateinit();

    interface Getter<V> extends FunctionRef<V> {
    }
}
