package jp.co.zenvanex.skycompass.festival

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

/**
 * The map's container. Touches that no marker consumes, and every multi-touch gesture, go to the
 * map image, so the map pans and zooms from anywhere in the container.
 */
class ZoomRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var scaleGestureView: View? = null

    fun setScaleGestureView(view: View) {
        scaleGestureView = view
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        ev.pointerCount > 1 || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean =
        scaleGestureView?.dispatchTouchEvent(event) ?: super.onTouchEvent(event)
}
