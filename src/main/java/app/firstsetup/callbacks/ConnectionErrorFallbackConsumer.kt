package app.firstsetup.callbacks

import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity

/**
 * The connection code could not be posted: an error that has its own screen opens it, any other
 * shows the app's connection failure message.
 */
class ConnectionErrorFallbackConsumer(private val activity: ConnectionActivity) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        CrashLogger.logWithCauses(ConnectionActivity::class.java, error)
        activity.getProgressBar().visibility = View.GONE
        if (error is ApiException && error.isNeedTransition) {
            error.openErrorActivity(activity)
        } else {
            activity.showMessageDialog(R.string.message_connect_failed)
        }
    }
}
