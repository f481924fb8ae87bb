/*
 * Wraps a provider so its value is made once and shared by every later get, across threads.
 */
package inject

import component.ComponentFactory
import provider.Provider

/** Asks its provider once and keeps the value. */
class DoubleCheck<T>(private var provider: Provider<T>?) : ComponentFactory<T>, Provider<T> {
    @Volatile
    private var instance: Any? = UNINITIALIZED

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // The volatile read lets calls after the first skip the lock.
        if (instance === UNINITIALIZED) {
            synchronized(this) {
                // Checked again under the lock so two threads racing past the first check do not
                // both call the provider.
                if (instance === UNINITIALIZED) {
                    instance = provider!!.get()
                    // Dropping the provider lets it be collected; later calls never touch it.
                    provider = null
                }
            }
        }
        return instance as T
    }

    companion object {
        @JvmField
        val UNINITIALIZED = Any()
    }
}
