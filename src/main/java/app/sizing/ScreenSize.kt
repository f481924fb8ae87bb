/*
 * A SizeSource that reports a square whose two sides both equal the larger display dimension, read
 * from the context's resources.
 */
package app.sizing

import android.content.Context

class ScreenSize(val application: Context) : SizeSource {
    override suspend fun awaitSize(): Size2 = application
            .resources.displayMetrics.run {
                // For example, 1080×2400 pixels gives 2400×2400, so the result is the same in
                // either orientation.
                val dimen = Dimension.Pixels(widthPixels.coerceAtLeast(heightPixels))
                Size2(dimen, dimen)
            }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ScreenSize && application == other.application
    }

    override fun hashCode() = application.hashCode()
}
