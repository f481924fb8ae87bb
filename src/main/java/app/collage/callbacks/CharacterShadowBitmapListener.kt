/*
 * Applies a loaded bitmap to a character shadow view and then announces that the view is ready.
 */
package app.collage.callbacks

import android.graphics.Bitmap

import checkin.ThumbnailLoader

import jp.co.zenvanex.skycompass.collage.CharacterShadowView

class CharacterShadowBitmapListener(private val view: CharacterShadowView) : ThumbnailLoader.BitmapCallback {
    override fun onBitmapReady(bitmap: Bitmap?) {
        view.apply {
            bitmap?.let { setImageBitmap(it) }
            // Emits even when the bitmap is null, so anything waiting on readySubject is released
            // whether or not an image was set.
            readySubject.onNext(this)
        }
    }
}
