/*
 * Background layer view that inflates its layout into itself and consumes every touch.
 */
package jp.co.zenvanex.skycompass.alravio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout

import jp.co.zenvanex.skycompass.R

class ViewLayerBg(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.home_customize_bg_layer, this)
    }

    /**
     * Returning true keeps touches from reaching views underneath.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
