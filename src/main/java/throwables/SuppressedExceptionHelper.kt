/*
 * Calls Throwable.addSuppressed through reflection, finding the method once when the nested holder
 * class is first used and caching it in a static field. If getMethods yields no public
 * addSuppressed taking one Throwable, the cached value is null and addSuppressed does nothing.
 */
package throwables

import java.lang.reflect.Method

public open class SuppressedExceptionHelper {

    class SuppressedMethodHolder {

        companion object {
            @JvmField
            val addSuppressedMethod = initAddSuppressedMethod()

            private fun initAddSuppressedMethod(): Method? {
                val methods = Throwable::class.java.methods
                var method = null as? Method

                for (currentMethod in methods) {
                    if (currentMethod.name != "addSuppressed") {
                        continue
                    }

                    val parameterTypes = currentMethod.parameterTypes

                    // Only the overload with exactly one Throwable parameter is taken, and the
                    // first match ends the search.
                    if (parameterTypes.size == 1 &&
                        parameterTypes[0] == Throwable::class.java
                    ) {
                        method = currentMethod
                        break
                    }
                }

                // Scans for getSuppressed as well; the result is not used.
                var i = 0

                while (true) {
                    if (i >= methods.size) {
                        return method
                    }

                    if (methods[i].name == "getSuppressed") {
                        break
                    }

                    i++
                }

                return method
            }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Adds exception to cause's suppressed list; anything addSuppressed throws, such as for
        // cause passed as its own suppressed exception, arrives wrapped in
        // InvocationTargetException.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }
}
