package app.ui.layout

import android.graphics.Rect
import android.view.View
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity

class LayoutChangeListener(
    val target: Any,
    val mode: Int
) : View.OnLayoutChangeListener {

    /**
     * mode picks the target's type: 0 is PreviewView, 1 is PopupLayoutHolder, any other value is
     * AlraVioMainActivity. A mismatched target throws ClassCastException.
     */
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
            // CameraX's PreviewView internals (mode 0) and the popup layout holder with its reflow
            // and sheet runnables (mode 1) stand in no library or file here; nothing builds them.
            0 -> throw UnsupportedOperationException("PreviewView")

            1 -> throw UnsupportedOperationException("PopupLayoutHolder")

            else -> {
                val activity = target as AlraVioMainActivity
                val width = activity.binding.menuView.width
                // The floating area spans the menu's width, from y 0 down to this view's new top.
                val floatingArea = Rect(0, 0, width, top)
                activity.binding.menuView.setMenuFloatingArea(floatingArea)
            }
        }
    }
}
