/*
 * Wraps tags keyed by class; two instances are equal when their maps are equal, and EMPTY is the
 * shared instance with no tags.
 */
package app.image.request

class RequestTags internal constructor(
    val tags: Map<Class<*>, Any>
) {
    override fun equals(other: Any?) = this === other ||
            other is RequestTags && tags == other.tags

    override fun hashCode() = tags.hashCode()

    companion object {
        @JvmField val EMPTY = RequestTags(emptyMap())
    }

    override fun toString(): String {
        return "Tags(tags=$tags)"
    }
}
