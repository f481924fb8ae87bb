/*
 * Walks chars from start toward endChar in fixed steps, holding positions as Int codes. A range
 * that is empty for the step's direction starts with hasMore false, and for other ranges nextChar
 * yields values until it returns end.
 */
package app.ranges

internal class CharProgressionIterator(start: Char, endChar: Char, step: Int) : CharIterator() {
    private val step: Int = step
    private val end: Int = endChar.code
    private var hasMore: Boolean
    private var nextValue: Int

    init {
        this.hasMore = true
        if (if (this.step > 0) start.compareTo(endChar) > 0 else start.compareTo(endChar) < 0) {
            this.hasMore = false
        }
        // An empty range parks nextValue at end, so the first nextChar call sees end with hasMore
        // false and throws.
        this.nextValue = if (hasMore) start.code else end
    }

    override fun nextChar(): Char {
        val value = nextValue
        if (value == end) {
            if (!hasMore) {
                throw java.util.NoSuchElementException()
            }
            // Reaching end still returns it, so the end is inclusive, and the flag stops any later
            // call.
            hasMore = false
        } else {
            nextValue += step
        }
        return value.toChar()
    }

    override fun hasNext(): Boolean {
        return hasMore
    }
}
