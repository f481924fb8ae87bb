package app.festival

import android.view.View
import android.view.ViewTreeObserver

/** Once laid out, a goods thumbnail is made as tall as it is wide, then the listener removes itself. */
class GoodsImageLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (view.width > 0 && view.layoutParams.height != view.width) {
            view.layoutParams = view.layoutParams.apply { height = view.width }
        }
    }
}
