/*
 * Forwards each value to whichever listener is set at call time, throwing NullPointerException
 * while none is set.
 */
package app.dispatch

import app.util.ValueListener

public class NullCheckedListener<T> : ValueListener<T> {
    @JvmField
    public var listener: ValueListener<T>? = null

    override fun accept(value: T) = (listener ?: throw NullPointerException("Listener is not set.")).accept(value)
}
