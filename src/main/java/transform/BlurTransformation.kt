/*
 * Shrinks a loaded bitmap, then averages each pixel with its neighbours in two straight passes.
 * transform copies the scaled pixels into one array, and boxBlur changes that array in place
 * twice: first along rows, then along columns. The second pass reads the first pass's output,
 * which gives a square box average. A new ARGB_8888 bitmap is then built from the array.
 */
package transform

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Blurs the loaded image: scales it down by [sampling], then runs a box blur of [radius] pixels
 * over rows and columns. Radius 0 only scales.
 */
class BlurTransformation(private val radius: Int, private val sampling: Int) : Transformation {
    /**
     * Radius and sampling are both in the key, so results blurred differently never share a cache
     * entry.
     */
    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // Integer division with a floor of 1 pixel: 100x40 with sampling 4 gives 25x10, and a
        // 3-pixel-wide image gives 1 column.
        val width = maxOf(1, input.width / sampling)
        val height = maxOf(1, input.height / sampling)
        val scaled = Bitmap.createScaledBitmap(input, width, height, true)
        if (radius <= 0) return scaled
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        // Rows first: neighbours 1 apart, rows width apart; the next call swaps these to walk
        // columns, with neighbours width apart.
        boxBlur(pixels, width, height, 1, width)
        boxBlur(pixels, height, width, width, 1)
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, width, 0, 0, width, height)
        return out
    }

    /** One pass along [length] pixels [step] apart, for [lines] lines [lineStep] apart. */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        // The line is copied before writing, so every average reads unblurred values rather than
        // ones this pass already replaced.
        val line = IntArray(length)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until length) line[i] = pixels[base + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // The window is clipped at the edges: with radius 2, pixel 0 averages pixels 0 to
                // 2, so n is 3 rather than 5.
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                // Each channel is averaged apart and truncated by integer division, e.g. reds 10,
                // 11, 11 give 32 / 3 = 10.
                pixels[base + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
