/*
 * Tests whether a size equals Size2.ORIGINAL through data-class equality.
 */
package app.sizing

object SizeChecks {
    @JvmStatic
    fun isOriginal(s: Size2) = s == Size2.ORIGINAL
}
