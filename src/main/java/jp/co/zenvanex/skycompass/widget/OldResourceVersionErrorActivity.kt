package jp.co.zenvanex.skycompass.widget

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog.PopupArgs
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.launch.LaunchScreenActivity

/**
 * Opened by ApiException for 400/2010 (the resource assets are old): OK starts the app again from
 * the launch screen in a fresh task, which loads the current resources.
 */
class OldResourceVersionErrorActivity : AppCompatActivity(), ErrorPopupDialog.Listener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_api_error_dialog)
        val args = PopupArgs(this.applicationContext)
        args.setMessageRes(R.string.message_old_resource_version)
        args.setButtonTitleRes(0, R.string.label_ok)
        if (savedInstanceState == null) ErrorPopupDialog.Factory.newInstance(args, 0, false).show(this.supportFragmentManager, null)
    }

    override fun onPopupResult(requestCode: Int) {
        startActivity(Intent(this, LaunchScreenActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
