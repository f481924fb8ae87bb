/*
 * Shows a one-button popup telling the user an update is required. When that button's result
 * arrives, it opens the app's store listing through a market: URI. If no installed activity can
 * handle that URI, the failure is logged through CrashLogger instead of propagating, and this
 * activity stays open.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog.PopupArgs
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R

class ForceUpdateErrorActivity : AppCompatActivity(), ErrorPopupDialog.Listener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_api_error_dialog)
        val args = PopupArgs(this.applicationContext)
        args.setMessageRes(R.string.message_need_force_update)
        args.setButtonTitleRes(0, R.string.label_ok)
        // The popup is created only on a fresh start, so recreation from saved state does not add
        // a second one.
        if (savedInstanceState == null) {
            ErrorPopupDialog.Factory.newInstance(args, 0, false).show(this.supportFragmentManager, null)
        }
    }

    override fun onPopupResult(requestCode: Int) {
        try {
            val uri = Uri.parse("market://details?id=jp.co.zenvanex.skycompass")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            this.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CrashLogger.logWithCauses(ForceUpdateErrorActivity::class.java, e)
        }
    }
}
