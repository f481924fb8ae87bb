package jp.co.zenvanex.skycompass.festival

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import java.util.concurrent.atomic.AtomicInteger
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * The festival map: an asset image the user pans and pinches through its image matrix, between
 * [minScale] and [maxScale]. Each change of the matrix is reported to the action listener, so the
 * map's markers follow it. The image may be dragged past the view's edges by the margin rates.
 */
open class FestivalZoomImageView(context: Context, attrs: AttributeSet) : AssetImageView(context, attrs) {

    open val marginRateX: Double = 0.0
    open val marginRateY: Double = 0.0
    open val autoScrollMarginRateX: Double = 0.0
    open val autoScrollMarginRateY: Double = 0.0

    var minScale = 1f
    var maxScale = 3f

    /** Scrolls set by code that are still to be reported. */
    val pendingAutoScrolls = AtomicInteger(0)

    private var actionListener: (() -> Unit)? = null

    fun setActionListener(listener: () -> Unit) {
        actionListener = listener
    }

    /** The current zoom: the matrix's x scale. Setting it zooms about the view's centre. */
    var scale: Float
        get() = FloatArray(9).also { imageMatrix.getValues(it) }[Matrix.MSCALE_X]
        set(value) {
            val factor = value / scale
            update(Matrix(imageMatrix).apply { postScale(factor, factor, width / 2f, height / 2f) })
        }

    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = (scale * detector.scaleFactor).coerceIn(minScale, maxScale) / scale
            update(Matrix(imageMatrix).apply { postScale(factor, factor, detector.focusX, detector.focusY) })
            return true
        }
    })

    private val panDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            update(Matrix(imageMatrix).apply { postTranslate(-distanceX, -distanceY) })
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            panDetector.onTouchEvent(event)
        }
        return true
    }

    /** Applies [matrix], keeping the image within the view plus the margins, and reports it. */
    private fun update(matrix: Matrix) {
        val d = drawable
        if (d != null) {
            val values = FloatArray(9).also { matrix.getValues(it) }
            val imageWidth = d.intrinsicWidth * values[Matrix.MSCALE_X]
            val imageHeight = d.intrinsicHeight * values[Matrix.MSCALE_Y]
            val marginX = (width * marginRateX).toFloat()
            val marginY = (height * marginRateY).toFloat()
            values[Matrix.MTRANS_X] = values[Matrix.MTRANS_X].coerceIn(
                minOf(width - imageWidth - marginX, marginX), maxOf(width - imageWidth - marginX, marginX))
            values[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y].coerceIn(
                minOf(height - imageHeight - marginY, marginY), maxOf(height - imageHeight - marginY, marginY))
            matrix.setValues(values)
        }
        imageMatrix = matrix
        actionListener?.invoke()
    }
}
