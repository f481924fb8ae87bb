/*
 * One-shot layout listener that either realigns the main activity's scroll view to
 * getCurrentScrollY or refreshes its menu image frames.
 */
package app.livestream.epoxy

import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.MainActivity

class ScrollRestoreListener(
    val activity: MainActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.binding.scroll.getViewTreeObserver()
            .removeOnGlobalLayoutListener(this)

        // A nonzero getCurrentScrollY that differs from getScrollY is scrolled to, and the frame
        // refresh is skipped on this pass.
        if (activity.binding.scroll.getCurrentScrollY() != 0
            && activity.binding.scroll.getScrollY()
                != activity.binding.scroll.getCurrentScrollY()
        ) {
            activity.binding.scroll
                .scrollVerticallyTo(activity.binding.scroll.getCurrentScrollY())

            return
        }

        activity.updateMenuImageFrames()
    }
}
