/*
 * Draws its image at a fixed factor tied to screen density and sizes itself to match. The init
 * block writes that factor into the drawing matrix, and onMeasure multiplies the drawable's
 * intrinsic size by the same factor. Drawn and measured sizes therefore agree only while the scale
 * type stays MATRIX.
 */
package jp.co.zenvanex.skycompass.festival

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * 等倍描画されるBitmapを持つView
 * 実際の画像サイズからDPIを考慮してサイズを設定する
 */
class DpiBitmapView : AssetImageView {

    /**
     * Half the display density: at density 3.0 the factor is 1.5, so a 200-pixel-wide image
     * measures 300 pixels.
     */
    private val scale: Float = resources.displayMetrics.density / 2f

    val dpiScale: Float get() = scale

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        scaleType = ImageView.ScaleType.MATRIX
        //１．imageMatrixをFloat9個の配列に取り出す。
        val v = FloatArray(9)
        imageMatrix.getValues(v)
        //２．配列のsx,syに拡大率を設定する。
        v[Matrix.MSCALE_X] = scale
        v[Matrix.MSCALE_Y] = scale
        //３．配列をimageMatrixにセットする。
        val m = Matrix()
        m.setValues(v)
        imageMatrix = m
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val bit = drawable
        // With no drawable, or with any other scale type, normal measurement applies.
        if (bit != null && scaleType == ImageView.ScaleType.MATRIX) {
            val w = (bit.intrinsicWidth * scale).toInt()
            val h = (bit.intrinsicHeight * scale).toInt()
            setMeasuredDimension(w, h)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
