package jp.co.zenvanex.skycompass.setting

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.api.callbacks2.DeleteUserDataConsumer
import app.api.callbacks2.ErrorDialogConsumer
import app.api.callbacks2.SettingTopFragment
import app.dialog.BasePopupDialogFragment
import app.livestream.epoxy.popBackStackIfNotEmpty
import app.livestream.epoxy.replaceFragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.launch.LaunchScreenActivity

/**
 * Host of the settings screens: SettingTopFragment in R.id.main, the rows it opens replace it on
 * the back stack. The reload button and the progress bar are shared with the fragments.
 * The popups shown in mDialog (delete-account confirm and its result) report their buttons here.
 */
class SettingActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener {
    lateinit var mDialog: ExitAppDialogFragment
    lateinit var mButtonReload: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mButtonReload = findViewById(R.id.action_reload)
        mDialog = supportFragmentManager.findFragmentById(R.id.dialog) as? ExitAppDialogFragment
            ?: ExitAppDialogFragment()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.dialog, mDialog).commit()
            replaceFragment(R.id.main, this, SettingTopFragment())
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        if (!popBackStackIfNotEmpty(this)) {
            finish()
        }
        return true
    }

    override fun onButtonClick(id: Int) {
    }

    /** Button 1 of the delete confirm deletes the user; button 1 of its result starts the app afresh. */
    override fun onButtonClickWithText(id: Int, text: String?) {
        if (id != 1) return
        when (text) {
            "TAG_DELETE_ACCOUNT_CONFIRM" -> Api.call { it.deleteUser() }
                .subscribe(DeleteUserDataConsumer(this), ErrorDialogConsumer(this))
            "TAG_DELETE_ACCOUNT_SUCCESS" -> {
                startActivity(Intent(this, LaunchScreenActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
    }
}
