/*
 * Sizes a FrameLayout from either a fixed width and height or a width-to-height ratio, then lets
 * the normal FrameLayout measuring lay out the children with the adjusted specs. The fixed pair
 * takes priority over the ratio. When neither is set, the parent's specs pass through unchanged.
 * The setters only store values that onMeasure reads, and only setAspectRatio requests a new
 * layout, so the other settings take effect at the next measure pass.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class FixedAspectRatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Width divided by height. It stays 0 until setAspectRatio receives a positive value, and it
     * cannot be set back to 0 because that setter ignores values of 0 or below.
     */
    private var aspectRatio = 0.0f
    /**
     * Used only when both fixedWidth and fixedHeight are above 0. Assigning them does not request
     * a layout by itself.
     */
    var fixedWidth = 0
    var fixedHeight = 0

    /**
     * 計算したサイズが指定サイズを超える場合に、指定サイズに抑えるかどうか
     */
    private var usingMinimumSize = false
    private var canResizeWidth = true
    private var canResizeHeight = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        // Example with usingMinimumSize on, ratio 2.0 and a non-fixed 600×400 offered by the
        // parent: width 2.0×400=800 exceeds 600, so width falls back to 600, height becomes
        // 600/2.0=300, and the view measures 600×300. With the flag off, width stays 800, height
        // keeps 400, and the result is 800×400.
        if (this.aspectRatio > 0.0f || this.fixedWidth > 0 && this.fixedHeight > 0) {
            var height: Int
            if (this.fixedWidth > 0 && this.fixedHeight > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.fixedWidth, 1073741824)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.fixedHeight, 1073741824)
            } else {
                val widthMode = MeasureSpec.getMode(widthMeasureSpec)
                val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
                // A side whose incoming mode is already the same mode used for the fixed sizes
                // keeps its given size, even when resizing that side is allowed.
                val resizeWidth = this.canResizeWidth && widthMode != 1073741824
                val resizeHeight = this.canResizeHeight && heightMode != 1073741824
                if (resizeWidth || resizeHeight) {
                    val origWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
                    var origHeight: Int = MeasureSpec.getSize(heightMeasureSpec)
                    var width = origWidth
                    var calculatedWidth = false
                    // Width is derived from height first. Height is derived from width only when
                    // width was not derived, which covers a zero height, a width side that may not
                    // resize, or a width capped by usingMinimumSize.
                    if (resizeWidth && origHeight > 0) {
                        width = (this.aspectRatio * origHeight).toInt()
                        if (this.usingMinimumSize && width > origWidth) {
                            width = origWidth
                            calculatedWidth = false
                        } else {
                            calculatedWidth = true
                        }
                    }
                    // Dividing by aspectRatio cannot divide by zero here, because this branch runs
                    // only when the fixed pair is unset, and that requires aspectRatio above 0.
                    if (!calculatedWidth && resizeHeight && origWidth > 0) {
                        height = (origWidth / this.aspectRatio).toInt()
                        if (this.usingMinimumSize && height > origHeight) {
                            height = origHeight
                        }
                    } else {
                        height = origHeight
                    }
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setAspectRatio(aspectRatio: Float) {
        if (aspectRatio > 0.0f) {
            this.aspectRatio = aspectRatio
            requestLayout()
        }
    }

    fun setCanResizeHeight(canResizeHeight: Boolean) {
        this.canResizeHeight = canResizeHeight
    }

    fun setCanResizeWidth(canResizeWidth: Boolean) {
        this.canResizeWidth = canResizeWidth
    }

    fun setUsingMinimumSize(usingMinimumSize: Boolean) {
        this.usingMinimumSize = usingMinimumSize
    }
}
