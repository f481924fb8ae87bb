package app.livestream.epoxy

import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.MainActivity

class ScrollRestoreListener(
    val activity: MainActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed before anything else, so this runs once per registration.
        activity.binding.scrollView.getViewTreeObserver()
            .removeOnGlobalLayoutListener(this)

        // If a saved nonzero offset is not applied yet, scroll there and skip the menu frame
        // update.
        if (activity.binding.scrollView.getCurrentScrollY() != 0
            && activity.binding.scrollView.getScrollY()
                != activity.binding.scrollView.getCurrentScrollY()
        ) {
            activity.binding.scrollView
                .scrollVerticallyTo(activity.binding.scrollView.getCurrentScrollY())

            return
        }

        activity.updateMenuImageFrames()
    }
}
