/*
 * Lays out dots centred in a horizontal row. setPageCount rebuilds one dot per page and re-applies
 * the selection; setPageSelected brightens the chosen dot and dims the rest. Each size change
 * narrows the gaps to fit the new width. The selected index is the one piece of state shared by
 * both setters and saved with the view.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/** A row of dots, one a page, with the selected page's dot highlighted. */
open class PageIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * 8 dp converted to pixels; it serves as both the dot size and the widest gap.
     */
    protected val dotSize = (8 * resources.displayMetrics.density).toInt()
    protected val maxMargin = (8 * resources.displayMetrics.density).toInt()
    protected var count = 0
    private var selected = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    open fun setPageCount(count: Int) {
        this.count = count
        removeAllViews()
        for (i in 0 until count) {
            val params = LayoutParams(dotSize, dotSize)
            if (i > 0) params.leftMargin = maxMargin
            addView(createDot(), params)
        }
        // Keeps the old selection but clamps it into the new range: selected 5 with 3 pages
        // becomes 2, and a count of 0 gives 0.
        setPageSelected(selected.coerceAtMost(maxOf(count - 1, 0)))
    }

    open fun setPageSelected(position: Int) {
        selected = position
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
            getChildAt(i).alpha = if (i == position) 1f else 0.4f
        }
    }

    /** Narrows the gaps so that the dots fit in [availableWidth]. */
    open fun adjustSpacing(availableWidth: Int) {
        if (childCount < 2) return
        // Spreads the spare width over the gaps, capped at maxMargin. With dotSize 16, 5 dots and
        // width 100, the gap is (100 - 80) / 4 = 5; a width too small for the dots gives 0.
        val margin = ((availableWidth - dotSize * childCount) / (childCount - 1)).coerceIn(0, maxMargin)
        for (i in 1 until childCount) {
            (getChildAt(i).layoutParams as LayoutParams).leftMargin = margin
        }
        requestLayout()
    }

    protected fun createDot(): View = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFFFFFFF.toInt())
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        adjustSpacing(w)
    }

    override fun onSaveInstanceState(): Bundle = Bundle().apply {
        putParcelable("STATE_SUPER", super.onSaveInstanceState())
        putInt("STATE_SELECTED", selected)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle = state as Bundle
        // Only the field is set here; the dots take it at the next setPageCount or
        // setPageSelected.
        selected = bundle.getInt("STATE_SELECTED")
        super.onRestoreInstanceState(bundle.getParcelable("STATE_SUPER"))
    }
}
