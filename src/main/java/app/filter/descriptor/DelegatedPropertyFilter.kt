/*
 * Accepts a type only when K0().a() yields an x0_2 whose d_5() is a w0_2.
 */
package app.filter.descriptor

import ja.w0_2
import ja.x0_2
import app.types.substitution.s1_2

object DelegatedPropertyFilter : Function1<s1_2, Boolean> {
	override fun invoke(type: s1_2): Boolean {
		val d = type.K0().a()
		return d != null && d is x0_2 && d.d_5() is w0_2
	}
}
