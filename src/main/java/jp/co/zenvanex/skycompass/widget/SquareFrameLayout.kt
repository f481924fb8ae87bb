/*
 * A FrameLayout that passes the width spec as both measure specs, so its height follows its width
 * and its children are measured square.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * onMeasureを正方形にリサイズするFrameLayout。
 */
class SquareFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
