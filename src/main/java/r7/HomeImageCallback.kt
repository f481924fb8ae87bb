package r7

import android.graphics.Bitmap
import checkin.ThumbnailLoader
import jp.co.zenvanex.skycompass.home.HomeCustomImageView

/** Hands a home customisation image's loaded bitmap (or null on failure) to its view. */
class HomeImageCallback(private val view: HomeCustomImageView) : ThumbnailLoader.BitmapCallback {
    override fun onBitmapReady(bitmap: Bitmap?) {
        view.showBitmap(bitmap)
    }
}
