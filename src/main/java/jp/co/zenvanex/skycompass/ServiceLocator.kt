package jp.co.zenvanex.skycompass

import android.content.Context
import android.content.ContextWrapper
import java.util.WeakHashMap

/**
 * Finds the object that serves a listener type for a fragment or dialog: the context itself or
 * one of the contexts it wraps. Lookups are remembered per context until [clear].
 */
object ServiceLocator {
    private val found = WeakHashMap<Context, MutableMap<Class<*>, Any>>()

    /** Like [find], but a context chain without such a listener is an error. */
    @JvmStatic
    fun <T> get(context: Context, type: Class<T>): T =
        find(context, type) ?: throw ClassCastException("$context must implement ${type.name}")

    @JvmStatic
    fun <T> find(context: Context, type: Class<T>): T? {
        synchronized(found) {
            found[context]?.get(type)?.let { return type.cast(it) }
        }
        var current: Context? = context
        while (current != null) {
            if (type.isInstance(current)) {
                synchronized(found) { found.getOrPut(context) { HashMap() }[type] = current!! }
                return type.cast(current)
            }
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    @JvmStatic
    fun clear(context: Context?) {
        synchronized(found) { found.remove(context) }
    }
}
