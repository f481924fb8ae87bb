package v4

import android.hardware.Camera
import kotlin.math.abs

/** Picks a camera size for a view: the aspect ratio nearest the view's, the largest of those. */
@Suppress("DEPRECATION")
object CameraSizes {
    fun selectBestSize(width: Int, height: Int, sizes: List<Camera.Size>): Camera.Size {
        val target = maxOf(width, height).toFloat() / maxOf(1, minOf(width, height))
        return sizes.minWith(compareBy<Camera.Size>({ abs(maxOf(it.width, it.height).toFloat() / minOf(it.width, it.height) - target) }, { -it.width * it.height }))
    }
}
