package appbar

import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/** Fades a toolbar's title texts with the header scroll: 0 hides them, 1 shows them fully. */
class ToolbarAlphaController(private val toolbar: Toolbar) {
    fun setAlpha(alpha: Float) {
        for (i in 0 until toolbar.childCount) {
            (toolbar.getChildAt(i) as? TextView)?.alpha = alpha
        }
    }
}
