/*
 * Supplies the value built by a.a.a.e.j from a.a(a.a.c); a null container throws
 * NullPointerException.
 */
package metadata

import db.m_2

class z_2(val a: x_2, val b: m_2, val c: xb.m_2) :
    Function0<nb.g_2<*>> {
    override operator fun invoke(): nb.g_2<*> {
        val container = a.a(a.a.c)!!
        val loader = a.a.a.e
        return loader.j(container, b, c.returnType) as nb.g_2<*>
    }
}
