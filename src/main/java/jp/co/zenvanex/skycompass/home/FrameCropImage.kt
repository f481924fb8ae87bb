/*
 * Shows a drawable scaled to cover the padded view area and shifted vertically by an image matrix,
 * so a caller steps through a tall image by calling setFrame after layout; a moveRatio other than
 * -1 replaces the default step of one segmentCount-th of the height.
 */
package jp.co.zenvanex.skycompass.home

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView

import jp.co.zenvanex.skycompass.widget.AssetImageView

class FrameCropImage : AssetImageView {

    @JvmField
    val segmentCount = 8
    var moveRatio = -1f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ImageView.ScaleType.MATRIX
    }

    fun setFrame(offsetPercent: Float) {
        if (drawable == null) return
        val matrix = Matrix()
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        val dw = drawable.intrinsicWidth
        val dh = drawable.intrinsicHeight
        val scale: Float
        // Takes the larger of the two fit scales so the image covers the area; e.g. a 100x400
        // drawable in a 100x200 area scales by 1, centring lifts it 100, and offsetPercent 2 then
        // lowers it 50 (200 / 8 is integer division).
        scale = if (dw * h > dh * w) {
            h.toFloat() / dh
        } else {
            w.toFloat() / dw
        }
        matrix.setScale(scale, scale)
        // Without a move ratio, each step shifts by a fixed fraction of the view height
        if (moveRatio != -1f) {
            val offset = h * moveRatio
            matrix.postTranslate(0f, offset * offsetPercent - (dh * scale - h) / 2)
        } else {
            matrix.postTranslate(0f, h / segmentCount * offsetPercent - (dh * scale - h) / 2)
        }
        imageMatrix = matrix
        invalidate()
    }
}
