/*
 * A LinearLayout that takes touch events away from its children while alraVio is set.
 */
package jp.co.zenvanex.skycompass.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class MyLinearLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var alraVio = false

    /**
     * Returning true makes the framework send the gesture to this layout's onTouchEvent instead of
     * its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = alraVio
}
