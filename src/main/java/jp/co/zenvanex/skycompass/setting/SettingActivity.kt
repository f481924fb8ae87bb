package jp.co.zenvanex.skycompass.setting

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.api.callbacks2.SettingTopFragment
import app.livestream.epoxy.popBackStackIfNotEmpty
import app.livestream.epoxy.replaceFragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment

/**
 * Host of the settings screens: SettingTopFragment in R.id.main, the rows it opens replace it on
 * the back stack. The reload button and the progress bar are shared with the fragments.
 */
class SettingActivity : AppCompatActivity() {
    lateinit var mDialog: ExitAppDialogFragment
    lateinit var mButtonReload: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mButtonReload = findViewById(R.id.action_reload)
        mDialog = ExitAppDialogFragment()
        supportFragmentManager.beginTransaction().add(R.id.dialog, mDialog).commit()
        if (savedInstanceState == null) {
            replaceFragment(R.id.main, this, SettingTopFragment())
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        if (!popBackStackIfNotEmpty(this)) {
            finish()
        }
        return true
    }
}
