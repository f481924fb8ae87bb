/*
 * An image view that sizes itself to the drawable's intrinsic size times scale, plus padding, and
 * falls back to normal measuring when it has no drawable. The scale comes from index 0 of the
 * ScalableImageView styleable, defaulting to 1. Because the only constructor takes an
 * AttributeSet, the view is inflated from XML.
 */
package jp.co.zenvanex.skycompass.widget

import jp.co.zenvanex.skycompass.R

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 拡大率に応じてサイズを決めるイメージビュー。
 */
class ScalableImageView : AppCompatImageView {
    /** 拡大率。  */
    var scale = 1f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.ScalableImageView)
        scale = a.getFloat(0, 1F)
        a.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dr = getDrawable()
        if (dr == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // For example, a 40x20 drawable at scale 2 with no padding measures 80x40, whatever
            // size the parent offers.
            setMeasuredDimension(
                (dr.intrinsicWidth * scale + getPaddingLeft() + getPaddingRight()).toInt(),
                (dr.intrinsicHeight * scale + getPaddingTop() + getPaddingBottom()).toInt()
            )
        }
    }
}
