/*
 * A one-argument predicate that returns false for every value.
 */
package app.jsr305

import kotlin.jvm.internal.Lambda

object ExtractNullabilityFilter : Lambda<Boolean>(1), Function1<Any, Boolean>  {
    override fun invoke(p1: Any): Boolean {
        return false
    }
}
