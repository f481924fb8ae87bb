package app.dialog

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps touches on a tutorial overlay from reaching the screen below it. */
class TutorialTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
