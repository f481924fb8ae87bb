package app.firstsetup.callbacks

import android.content.Intent
import android.view.View
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity
import jp.co.zenvanex.skycompass.system.SystemRepository

/**
 * The meta after linking the account: opens the home screen as a new task. A failure opens its
 * error screen or shows the meta download message.
 */
class ConnectionMetaCallback(val activity: ConnectionActivity) : SystemRepository.MetaCheckListener {
    override fun onSuccess(response: GetMetaResponse) {
        val intent = MainActivity.Launcher.createIntent(activity, response).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
        activity.getProgressBar().visibility = View.GONE
    }

    override fun onFailure(e: Throwable) {
        CrashLogger.logWithCauses(ConnectionMetaCallback::class.java, e)
        activity.getProgressBar().visibility = View.GONE
        if (e is ApiException && e.isNeedTransition) {
            e.openErrorActivity(activity)
        } else {
            activity.showMessageDialog(R.string.message_failed_meta_download)
        }
    }
}
