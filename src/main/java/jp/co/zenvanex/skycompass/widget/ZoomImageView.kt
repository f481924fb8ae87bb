/*
 * Displays an asset image through a Matrix that is fitted to the view width when measured and then
 * scaled by pinch gestures. onMeasure builds mMatrix from the drawable's intrinsic size,
 * mDefaultScale and the view size. ScaleListener post-scales the same matrix and tracks the
 * accumulated zoom in saveScale, clamped to minScale..maxScale. init sets up the
 * ScaleGestureDetector and routes touches to ZoomImageTouchListener. setDefaultScale should be
 * called before the first measure so that the fit uses it.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import app.festival.ZoomImageTouchListener

class ZoomImageView(context: Context, attr: AttributeSet?) : AssetImageView(context, attr) {
    /**
     * Starts at NONE; ScaleListener sets it to 2 when a scale gesture begins.
     */
    var mode = NONE

    // Scale
    var saveScale = 1f
    /**
     * saveScale equal to mDefaultScale marks the image as unzoomed, and that is the only state in
     * which onMeasure refits it.
     */
    var mDefaultScale = 1f
    var minScale = 1f
    var maxScale = 3f
    /**
     * The last size fitted, used by onMeasure to skip refitting while the size stays the same.
     */
    var oldMeasuredWidth = 0
    var oldMeasuredHeight = 0
    var viewWidth = 0
    var viewHeight = 0

    // Size of Bitmap
    var origWidth = 0f
    /**
     * origWidth and origHeight hold the fitted image size at the default scale, not the bitmap's
     * own pixel size.
     */
    var origHeight = 0f
    var m = FloatArray(9)
    lateinit var mContext: Context
    var last = PointF()
    var start = PointF()
    var mMatrix = Matrix()
    var mScaleDetector: ScaleGestureDetector? = null

    /**
     * Also resets saveScale so the view counts as unzoomed; the fit is recomputed only on a
     * measure at a new size or after an earlier fit found no drawable.
     */
    fun setDefaultScale(defaultScale: Float) {
        this.mDefaultScale = defaultScale
        saveScale = defaultScale
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // Skips unchanged or zero sizes so that repeated layout passes do not reset the matrix.
        if ((oldMeasuredWidth == viewWidth && oldMeasuredHeight == viewHeight) || viewWidth == 0 || viewHeight == 0) return
        oldMeasuredHeight = viewHeight
        oldMeasuredWidth = viewWidth
        if (saveScale == mDefaultScale) {
            val bitmap = drawable
            if (null == bitmap || bitmap.intrinsicWidth == 0 || bitmap.intrinsicHeight == 0) {
                // Not fitted yet, so the next measure at this size fits the image once it has loaded.
                oldMeasuredWidth = 0
                return
            }
            val bmWidth = bitmap.intrinsicWidth
            val bmHeight = bitmap.intrinsicHeight
            // The image is fitted to the width: a 540x540 drawable in a 1080x1920 view with
            // default scale 1 gives scale 2 and a 1080x1080 image, so redundantXSpace is 0,
            // redundantYSpace is 840, and the translation is (0, 420).
            val scale = viewWidth / bmWidth.toFloat() * mDefaultScale
            mMatrix.setScale(scale, scale)
            val redundantYSpace = (viewHeight.toFloat() - scale * bmHeight.toFloat())
            val redundantXSpace = (viewWidth.toFloat() - scale * bmWidth.toFloat())
            origWidth = viewWidth - redundantXSpace
            origHeight = viewHeight - redundantYSpace
            mMatrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2)
            imageMatrix = mMatrix
        }
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            mode = 2
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            var mScaleFactor = detector.scaleFactor
            val origScale = saveScale
            saveScale *= mScaleFactor
            // If saveScale is 2.5 and the factor is 1.5, the result would be 3.75, so saveScale is
            // held at 3 and the factor becomes 3/2.5 = 1.2, which lands the matrix exactly on the
            // limit.
            if (saveScale > maxScale) {
                saveScale = maxScale
                mScaleFactor = maxScale / origScale
            } else if (saveScale < minScale) {
                saveScale = minScale
                mScaleFactor = minScale / origScale
            }
            // While the scaled image is no larger than the view in width or height, it scales
            // about the view centre; otherwise it scales about the gesture focus. Only mMatrix
            // changes here.
            if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight) mMatrix.postScale(mScaleFactor, mScaleFactor, (viewWidth / 2).toFloat(),(viewHeight / 2).toFloat()) else mMatrix.postScale(mScaleFactor, mScaleFactor, detector.focusX, detector.focusY)

            return true
        }
    }

    companion object {
        const val NONE = 0
    }

    init {
        isClickable = true
        mContext = context
        mScaleDetector = ScaleGestureDetector(context, ScaleListener())
        mMatrix = Matrix()
        m = FloatArray(9)
        imageMatrix = mMatrix
        // The MATRIX scale type makes the view draw with imageMatrix, which both the fit and the
        // zoom depend on.
        scaleType = ImageView.ScaleType.MATRIX
        setOnTouchListener(ZoomImageTouchListener(this, 1))
    }
}
