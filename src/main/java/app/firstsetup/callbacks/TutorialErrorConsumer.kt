/*
 * Handles a failed user creation on the tutorial screen. The error is logged first, then either
 * routed to its own screen or shown as a cancelable popup whose single OK label sits at button
 * index 0. The progress bar is hidden last, on either branch.
 */
package app.firstsetup.callbacks

import android.view.View
import app.dialog.PopupArgs
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.firstsetup.TutorialActivity
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog

/** Creating the app user failed: opens the error screen the error asks for, or shows a popup. */
class TutorialErrorConsumer(private val activity: TutorialActivity) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        CrashLogger.logWithCauses(TutorialErrorConsumer::class.java, e)
        if (e is ApiException && e.isNeedTransition) {
            e.openErrorActivity(activity)
        } else {
            val args = PopupArgs(activity.applicationContext)
            args.setMessageRes(R.string.message_failed_user_create)
            args.setButtonTitleRes(0, R.string.label_ok)
            ErrorPopupDialog.Factory.newInstance(args, 0, cancelable = true).show(activity.supportFragmentManager, null)
        }
        // Both branches reach this line, so the progress bar is hidden after every failure.
        activity.getProgressBar().visibility = View.GONE
    }
}
