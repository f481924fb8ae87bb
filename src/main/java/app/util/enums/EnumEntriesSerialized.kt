/*
 * Serialization proxy that keeps the enum class taken from the array's component type and rebuilds
 * the list from its constants on read.
 */
package app.util.enums

import java.io.Serializable

class EnumEntriesSerialized<E : Enum<E>>(entries: Array<E>) : Serializable {
    @Suppress("UNCHECKED_CAST")
    val enumClass: Class<E> = entries.javaClass.componentType as Class<E>

    private fun readResolve(): Any = EnumEntriesList(enumClass.enumConstants)

    private companion object {
        private const val serialVersionUID: Long = 0L
    }
}
