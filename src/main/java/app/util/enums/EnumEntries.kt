/*
 * Read-only list view over an enum's constant array. Lookups use the element's ordinal instead of
 * scanning, and serialization goes through a proxy.
 */
package app.util.enums

import java.io.Serializable

class EnumEntriesList<T : Enum<T>>(val entries: Array<T>) : AbstractList<T>(), Serializable {
    override val size: Int get() = entries.size

    override operator fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("Index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        @Suppress("UNCHECKED_CAST")
        val ordinal = (element as Enum<T>).ordinal
        // An element whose ordinal slot holds a different constant, e.g. one from another enum
        // type, yields false.
        return entries.getOrNull(ordinal) == element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element)
            ordinal
        else
            -1
    }

    /**
     * Enum constants are unique in the array, so the last index equals the first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    /**
     * Serialization writes a proxy holding only the enum class instead of the array.
     */
    @Suppress("unused")
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
