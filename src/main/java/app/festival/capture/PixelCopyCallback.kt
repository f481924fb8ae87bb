/*
 * Passes a PixelCopy result on to the save callback: the target bitmap on success, or null for any
 * other result code.
 */
package app.festival.capture

import android.graphics.Bitmap
import android.view.PixelCopy

class PixelCopyCallback(
    callback: SaveBitmapAction,
    val bitmap: Bitmap
) : PixelCopy.OnPixelCopyFinishedListener {
    val callback: (Bitmap?) -> Unit = callback

    override fun onPixelCopyFinished(copyResult: Int) {
        val bmp = if (copyResult == PixelCopy.SUCCESS) bitmap else null
        callback.invoke(bmp)
    }
}
