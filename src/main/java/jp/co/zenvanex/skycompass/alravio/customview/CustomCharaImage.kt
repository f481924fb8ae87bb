package jp.co.zenvanex.skycompass.alravio.customview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import jp.co.zenvanex.skycompass.home.HomeCustomImageView

/**
 * A character or stamp placed on the customise layer. Tells its listener when its image arrives
 * or is cleared and when it is tapped.
 */
open class CustomCharaImage : HomeCustomImageView {

    interface CustomCharaImageListener {
        fun onImageLoaded(image: CustomCharaImage)
        fun onImageCleared(image: CustomCharaImage)
        fun onImageTouched(imageView: CustomCharaImage)
    }

    var customCharaImageListener: CustomCharaImageListener? = null

    /** Slot number on the layer: characters 0 to 3, stamps 4 and 5. */
    var viewNo: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun showBitmap(bitmap: Bitmap?) {
        super.showBitmap(bitmap)
        if (bitmap != null) {
            customCharaImageListener?.onImageLoaded(this)
        } else {
            customCharaImageListener?.onImageCleared(this)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a shown image takes touches; the tap is reported when the finger lifts.
        if (drawable == null) return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            customCharaImageListener?.onImageTouched(this)
        }
        return true
    }
}
