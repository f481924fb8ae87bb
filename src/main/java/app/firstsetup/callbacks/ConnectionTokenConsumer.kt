/*
 * Handles the token-with-code response. It always hides the progress bar first. For a valid body,
 * it builds the account status from the returned user and the code and stores it on the activity.
 * It then adds a confirmation fragment whose arguments are that same status, and records it as the
 * activity's content fragment.
 */
package app.firstsetup.callbacks

import android.view.View
import app.livestream.epoxy.BundleUtils
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.PostTokenWithCodeResponse
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity
import jp.co.zenvanex.skycompass.firstsetup.ConnectionConfirmFragment
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView

/**
 * The server knows the connection code: shows the game account it belongs to for confirmation.
 * A code it refuses shows the connection failure message.
 */
class ConnectionTokenConsumer(private val activity: ConnectionActivity, private val code: String) :
    Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        activity.getProgressBar().visibility = View.GONE
        // The cast expects a token-with-code body; any other body type throws ClassCastException.
        val body = response.body as PostTokenWithCodeResponse
        // Returning here leaves statusDialog and contentFragment as they were.
        if (!body.isValid) {
            activity.showMessageDialog(R.string.message_connect_failed)
            return
        }
        val user = body.user
        // The rank is passed in its string form.
        val status = StatusDialogView.AccountStatusArgs(code, user.name, user.gameUserId, user.hasAppUserId(), user.rank.toString())
        activity.statusDialog = status
        val fragment = ConnectionConfirmFragment().apply {
            arguments = BundleUtils.toBundle(StatusDialogView.AccountStatusArgs::class.java, status)
        }
        activity.contentFragment = fragment
        // commitAllowingStateLoss lets the add go through after the activity has saved its state,
        // at the cost of the fragment being lost if the activity is later restored.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss()
    }
}
