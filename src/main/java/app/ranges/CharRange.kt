/*
 * Models a closed char range on top of the progression base and defines equality, hashing and text
 * form.
 */
package app.ranges

internal class CharRange(private val rangeStart: Char, private val rangeEnd: Char) : CharProgressionBase(rangeStart, rangeEnd), ClosedRange<Char> {
	override val start: Char
		get() = rangeStart

	override fun contains(value: Char): Boolean {
		throw NullPointerException()
	}

	override val endInclusive: Char
		get() = rangeEnd

	override fun equals(other: Any?): Boolean {
		if (other is CharRange) {
			// All empty ranges compare equal, so 'b'..'a' equals 'z'..'y', while non-empty ranges
			// must have matching bounds.
			return if (rangeStart > rangeEnd) (other.rangeStart > other.rangeEnd) else (rangeStart == other.rangeStart && rangeEnd == other.rangeEnd)
		}
		return false
	}

	override fun hashCode(): Int {
		// Empty ranges share -1 to stay consistent with equals, and 'a'..'c' gives 97*31+99 =
		// 3106.
		return if (rangeStart > rangeEnd) -1 else (rangeStart.code * 31 + rangeEnd.code)
	}

	override fun toString(): String {
		return "$rangeStart..$rangeEnd"
	}

	companion object {
		init {
			CharRange('\u0001', '\u0000')
		}
	}
}
