/*
 * A Toolbar that runs its own touch handling but reports every touch as unhandled, letting the
 * parent offer it to views beneath.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar

class TouchTransparentToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        super.onTouchEvent(ev)
        return false
    }

}
