package app.firstsetup.callbacks

import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity

/**
 * Creating the user with the game account failed: an error that has its own screen opens it, any
 * other offers a retry (up to the limit) through the activity.
 */
class ConnectionErrorConsumer(private val activity: ConnectionActivity) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        CrashLogger.logWithCauses(ConnectionActivity::class.java, error)
        activity.getProgressBar().visibility = View.GONE
        if (error is ApiException && error.isNeedTransition) {
            error.openErrorActivity(activity)
        } else {
            activity.showRetryOrFailure()
        }
    }
}
