/*
 * An image button whose measured size is the drawable's intrinsic size times scale plus padding,
 * ignoring the parent's measure specs. The only constructor needs an AttributeSet, so the button
 * is created from layout XML, and scale is read there from index 0 of the ScalableImageView
 * styleable, defaulting to 1.
 */
package jp.co.zenvanex.skycompass.widget

import jp.co.zenvanex.skycompass.R

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * 拡大率に応じてサイズを決めるイメージボタン。
 */
class ScalableImageButton : AppCompatImageButton {
    /** 拡大率。  */
    var scale = 1f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.ScalableImageView)
        scale = a.getFloat(0, 1F)
        a.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = getDrawable()
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // A 48x48 drawable with scale 1.5 and 8px padding on each side measures 48*1.5+16 = 88
            // per side, with fractions truncated by toInt.
            setMeasuredDimension(
                (drawable.intrinsicWidth * scale + getPaddingLeft() + getPaddingRight()).toInt(),
                (drawable.intrinsicHeight * scale + getPaddingTop() + getPaddingBottom()).toInt()
            )
        }
    }
}
