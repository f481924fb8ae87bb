/*
 * On a long press, opens a zoom dialog for the image at position in urls through the dialog's
 * child fragment manager, and stops the parent view from intercepting the gesture.
 */
package app.festival

import android.view.View
import app.dialog.ZoomImageFragment

class ImageLongClickListener(private val urls: List<String>, private val position: Int, private val fragment: GoodsDetailDialog) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        ZoomImageFragment.newInstanceDefault(
            urls[position],
            4
        ).show(fragment.childFragmentManager, null)
        val disallowIntercept = true
        v.parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        // Returning true marks the long click as consumed.
        return disallowIntercept
    }
}
