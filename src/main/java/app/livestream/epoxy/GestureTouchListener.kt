/*
 * Lets a GestureDetector drive a view's touch handling by passing every touch event straight to
 * it.
 */
package app.livestream.epoxy

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Forwards touch events to a [GestureDetector].
 */
class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
