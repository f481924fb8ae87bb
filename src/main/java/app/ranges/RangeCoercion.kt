/*
 * Extension helpers that clamp numbers into closed ranges or build ranges and progressions,
 * throwing IllegalArgumentException for inverted bounds or a non-positive step.
 */
package app.ranges

internal fun Float.coerceIn(minimumValue: Float, maximumValue: Float) : Float {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * The lower bound is fixed at 0, so -3 becomes 0 and 12 with a maximum of 10 becomes 10.
 */
internal fun Int.coerceIn(maximumValue: Int) : Int {
    if (maximumValue < 0) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum 0.")
    if (this < 0) return 0
    if (this > maximumValue) return maximumValue
    return this
}

internal fun Long.coerceIn(minimumValue: Long, maximumValue: Long) : Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

internal infix fun IntRange.withStep(step : Int) : IntProgression {
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    var i = step
    // Keep the direction of the receiver's progression
    if (this.step <= 0) i = -i
    // fromClosedRange trims last to the final reachable value, so 1..9 withStep 3 yields 1, 4, 7.
    return IntProgression.fromClosedRange(this.first, this.last, i)
}

internal infix fun Int.until(to: Int) : IntRange {
    // Computing to - 1 at Int.MIN_VALUE would wrap to Int.MAX_VALUE, so that bound returns an
    // empty range, and 3 until 7 gives 3..6.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

/**
 * There is no receiver here, so the range always starts at 0, and until(5) gives 0..4.
 */
internal fun until(to: Long) : LongRange {
    if (to <= Long.MIN_VALUE) return LongRange.EMPTY
    return LongRange(0, to - 1L)
}
