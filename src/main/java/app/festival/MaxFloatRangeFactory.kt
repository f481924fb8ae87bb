/*
 * Supplies the range from zero to the largest finite Float, on demand.
 */
package app.festival

internal object MaxFloatRangeFactory : () -> ClosedFloatingPointRange<Float> {
    override fun invoke(): ClosedFloatingPointRange<Float> = 0f..Float.MAX_VALUE
}
