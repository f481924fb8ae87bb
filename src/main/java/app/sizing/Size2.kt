/*
 * A width and height pair of Dimensions; ORIGINAL sets both sides to Dimension.Original.
 */
package app.sizing

data class Size2(val width: Dimension, val height: Dimension) {
    override fun toString() = "Size(width=$width, height=$height)"

    companion object {
        @JvmField
        val ORIGINAL = Size2(Dimension.Original, Dimension.Original)
    }
}
