package app.sizing

import android.view.View
import android.view.ViewTreeObserver

/**
 * Removes the pre-draw listener from the observer when invoked.
 */
class PreDrawRemover(
        private val view: ViewSizeProvider<View>,
        private val observer: ViewTreeObserver,
        private val listener: PreDrawWaiter
) : (Throwable?) -> Unit {
    /**
     * The throwable is ignored, so the listener is removed on success and on failure alike.
     */
    override fun invoke(e: Throwable?) {
        ViewSizeProvider.removePreDrawListener(view, observer, listener)
    }
}
