/*
 * Shows a maintenance message passed in the starting intent and, after the user confirms, restarts
 * the app in a new task. onResume reads the error code and message from the intent, decides from
 * the code whether the maintenance is functional, and creates a new popup; onPause dismisses it.
 * The destination after confirming depends on that decision and, when the maintenance is not
 * functional, on whether an app user ID is stored.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog.PopupArgs
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity
import jp.co.zenvanex.skycompass.firstsetup.TopActivity

class MaintenanceErrorFunctionActivity : AppCompatActivity(), ErrorPopupDialog.Listener {
    private var dialog: ErrorPopupDialog? = null
    private var isFunctionalMaintenance = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_api_error_dialog)
    }

    override fun onResume() {
        super.onResume()
        // -1 is used when the extra is missing, and that value is passed to the maintenance check
        // as is.
        val httpCode =
            intent.getIntExtra("KEY_ERROR_CODE", -1)
        isFunctionalMaintenance = ApiException.HttpError.isFunctionalMaintenance(httpCode)
        val message =
            intent.getStringExtra("KEY_ERROR_MESSAGE")
        dialog = createDialog(message)
        dialog!!.show(supportFragmentManager, null)
    }

    override fun onPause() {
        super.onPause()
        dialog!!.dismiss()
    }

    /**
     * The message extra must be present; a null message throws here when the activity resumes.
     */
    private fun createDialog(message: String?): ErrorPopupDialog {
        val args = PopupArgs(applicationContext)
        args.setMessageText(message!!)
        args.setButtonTitleRes(0, R.string.label_ok)
        return ErrorPopupDialog.Factory.newInstance(args, 0, false)
    }

    override fun onPopupResult(requestCode: Int) {
        // Functional maintenance returns to MainActivity. Otherwise the user goes to TopActivity
        // when a user ID exists, or to FirstSetupActivity when it does not. Each destination
        // clears the old task.
        if (isFunctionalMaintenance) {
            val intent = Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            val intent: Intent = if (MainApplication.instance.appDataModel.hasAppUserId()) {
                Intent(this, TopActivity::class.java)
            } else {
                Intent(this, FirstSetupActivity::class.java)
            }
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
