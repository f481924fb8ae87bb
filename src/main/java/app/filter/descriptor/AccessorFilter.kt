/*
 * Accepts a type only when K0().a() yields a non-null x0_2 or w0_2.
 */
package app.filter.descriptor

import ja.w0_2
import ja.x0_2
import app.types.substitution.s1_2

object AccessorFilter : Function1<s1_2, Boolean> {
	override fun invoke(type: s1_2): Boolean {
		val descriptor = type.K0().a()
		return descriptor != null &&
		((descriptor is x0_2) || (descriptor is w0_2))
	}
}
