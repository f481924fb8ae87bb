/*
 * Turns target into a Comparator chosen by kind: 0 compares ValueSelector values, and any other
 * kind calls a two-argument function whose Number result is truncated to Int.
 */
package sorting

import kotlin.jvm.functions.Function2
import java.util.Comparator

class ComparatorAdapter(
    val target: Any,
    val kind: Int
) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            0 -> {
                val f = target as ValueSelector
                // Reversed subtraction sorts high values first: values 3 and 5 give 5 - 3 = 2, so
                // o1 goes after o2.
                f.selectValue(o2) - f.selectValue(o1)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as Function2<Any?, Any?, Number>
                function.invoke(o1, o2).toInt()
            }
        }
    }
}
