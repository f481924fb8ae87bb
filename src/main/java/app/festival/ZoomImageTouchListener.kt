package app.festival

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import jp.co.zenvanex.skycompass.widget.ZoomImageView
import kotlin.math.abs

/**
 * Touch handling of a ZoomImageView (kind 1): pinches go to its scale detector, one-finger moves
 * pan its matrix, and a tap that barely moved counts as a click.
 */
class ZoomImageTouchListener(private val target: Any, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val view = target as ZoomImageView
        view.mScaleDetector?.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.last.set(event.x, event.y)
                view.start.set(view.last)
            }
            MotionEvent.ACTION_MOVE -> if (view.mScaleDetector?.isInProgress != true) {
                view.mMatrix.postTranslate(event.x - view.last.x, event.y - view.last.y)
                view.last.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> if (abs(event.x - view.start.x) < 3 && abs(event.y - view.start.y) < 3) {
                view.performClick()
            }
        }
        view.imageMatrix = view.mMatrix
        view.invalidate()
        return true
    }
}
