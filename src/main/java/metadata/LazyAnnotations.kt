/*
 * Supplies the list built by a.a.a.e.h for b and c, or an empty list when a.a(a.a.c) returns null.
 */
package metadata

import jb.p_2

class y_2(
    val a: x_2,
    val b: p_2,
    val c: c_2
) : Function0<List<ka.c_2>> {
    override operator fun invoke(): List<ka.c_2> {
        return a.a(a.a.c)?.let { container ->
            a.a.a.e.h(container, b, c)
        }.orEmpty()
    }
}
