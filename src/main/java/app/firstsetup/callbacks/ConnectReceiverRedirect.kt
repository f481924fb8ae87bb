package app.firstsetup.callbacks

import android.content.Intent
import io.reactivex.rxjava3.functions.Action
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.firstsetup.ConnectReceiverActivity
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity
import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity

/**
 * Hands the connection code of the link that opened ConnectReceiverActivity on: to the account
 * link once the app user exists, else to the first setup, which links after the terms.
 */
class ConnectReceiverRedirect(private val activity: ConnectReceiverActivity) : Action {
    override fun run() {
        val code = activity.intent.data?.getQueryParameter("code") ?: activity.intent.getStringExtra("CONNECTION_CODE")
        val target = if ((activity.application as MainApplication).appDataModel.hasAppUserId()) {
            ConnectionActivity::class.java
        } else {
            FirstSetupActivity::class.java
        }
        activity.startActivity(Intent(activity, target).putExtra("CONNECTION_CODE", code))
        activity.finish()
    }
}
