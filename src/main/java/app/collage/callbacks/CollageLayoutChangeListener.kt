/*
 * Keeps the object layer's floating-menu area equal to the visible on-screen bounds of the watched
 * view.
 */
package app.collage.callbacks

import android.graphics.Rect
import android.view.View

import jp.co.zenvanex.skycompass.collage.CollageActivity

class CollageLayoutChangeListener(private val activity: CollageActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        Rect().apply {
            // The rect is recomputed on every layout change, so the menu area follows the view
            // whenever it moves or resizes.
            v.getGlobalVisibleRect(this)
            activity.binding.objectLayer.setMenuFloatingArea(this)
        }
    }
}
