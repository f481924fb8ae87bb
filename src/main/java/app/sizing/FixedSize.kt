/*
 * A SizeSource that returns a constant size at once; equality and hashing follow that size.
 */
package app.sizing

class FixedSize(val size: Size2) : SizeSource {
    override suspend fun awaitSize() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSize && size == other.size
    }

    override fun hashCode() = size.hashCode()
}
