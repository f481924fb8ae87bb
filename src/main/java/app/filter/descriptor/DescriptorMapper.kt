/*
 * Maps each s1_2 to whatever q1_2.h returns for it.
 */
package app.filter.descriptor

import app.types.substitution.q1_2
import app.types.substitution.s1_2

object DescriptorMapper : Function1<s1_2, Any?> {
	override fun invoke(type: s1_2): Any? = q1_2.h(type)
}
