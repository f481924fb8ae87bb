package jp.co.zenvanex.skycompass.livestream

import android.view.View
import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.schedule.TodayScheduleDialog

// type 0 reports the keyboard height of a popup, any other type hides the schedule dialog's progress view
class LayoutListener(
        private val target: Any,
        private val type: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (type) {
            // The cast throws ClassCastException unless type 0 comes with a KeyboardHeightPopup.
            0 -> (target as KeyboardHeightPopup).run {
                heightSubject.onNext(keyboardHeight)
            }
            else -> (target as TodayScheduleDialog).run {
                // progressBar!! throws if the dialog's progress bar is null.
                progressBar!!.visibility = View.GONE
            }
        }
    }
}
