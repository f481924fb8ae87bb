/*
 * Runs the first-run screen. It shows the title fragment and, on request, an EULA fragment on the
 * back stack. Agreeing or pressing start records term agreement, then opens the tutorial, or the
 * connection screen when the launch intent carried a connection code. An exit dialog fragment
 * lives in R.id.dialog, and back on an empty stack shows it. The shared shouldFinish flag closes
 * this screen when it restarts.
 */
package jp.co.zenvanex.skycompass.firstsetup

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.livestream.epoxy.addFragmentToBackStack
import app.livestream.epoxy.popBackStackIfNotEmpty
import app.livestream.epoxy.replaceFragment
import app.dialog.BasePopupDialogFragment
import app.dialog.YesNoDialog
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment

/**
 * 初期セットアップ画面.
 */
class FirstSetupActivity : AppCompatActivity(), TitleFragment.TitleListener, EulaFragment.EulaListener,
    BasePopupDialogFragment.PopupListener, YesNoDialog.DismissListener {
    /**
     * The connection code read from the launch intent; empty or null selects the tutorial path.
     */
    private var connectionCode: String? = null
    private lateinit var dialog: ExitAppDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_setup)
        // ダイアログ.
        dialog = supportFragmentManager.findFragmentById(R.id.dialog) as? ExitAppDialogFragment
            ?: ExitAppDialogFragment()
        // A recreated activity already has the restored fragment, so it is added only on first
        // creation to avoid duplicates.
        if (savedInstanceState == null) {
            val ta = supportFragmentManager.beginTransaction()
            ta.add(R.id.dialog, dialog, null)
            ta.commit()
        }
        // Runs on every creation, including recreation, so the title fragment is always replaced
        // anew.
        replaceFragment(android.R.id.content, this, TitleFragment())

        // 連携コード.
        connectionCode = intent.getStringExtra("CONNECTION_CODE")
    }

    /**
     * @param buttonId Button Constant
     * @see app.dialog.BasePopupDialogFragment
     */
    override fun onButtonClick(buttonId: Int) {
        when (buttonId) {
            // Button 1 closes the screen; every other button is ignored.
            1 -> finish()
            else -> {
            }
        }
    }

    override fun onDismissed() {}

    override fun onEulaClosed() {
        popBackStackIfNotEmpty(this)
    }

    override fun onEulaDeclined() {
        popBackStackIfNotEmpty(this)
    }

    override fun onEulaAgreed() {
        navigateNext()
    }

    override fun onStartClicked() {
        navigateNext()
    }

    override fun onShowEula() {
        addFragmentToBackStack(android.R.id.content, this, EulaFragment())
    }

    /**
     * 同意ボタン押したときに動く.
     */
    fun navigateNext() {
        // The agreement flag is saved before navigating, whichever target is chosen.
        MainApplication.instance.applicationData.settings.store.putBoolean2("isAgreeTerms", true)

        val target: Intent
        // 連携コードの有無で遷移先を判断.
        if (TextUtils.isEmpty(connectionCode)) {
            // チュートリアルへ.
            target = Intent(this, TutorialActivity::class.java)
        } else {
            // 引き継ぎ.
            target = Intent(this, ConnectionActivity::class.java).apply {
                putExtra("CONNECTION_CODE", connectionCode)
                // The connection path clears the task, removing this screen; the tutorial path
                // leaves it on the back stack.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
        startActivity(target)
    }

    override fun onBackPressed() {
        // Pops the EULA if it is open; on the title alone, the exit dialog is shown instead.
        if (!popBackStackIfNotEmpty(this)) {
            dialog.showExitAppDialog()
        }
    }

    fun onClickDevelopment(view: View) {
        // 開発画面へ遷移.
        val intent = Intent()
        // Opened by class name string, so the target needs no compile-time reference here.
        intent.setClassName(packageName, "jp.co.zenvanex.skycompass.development.DevelopmentActivity")
        startActivity(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // The static flag is shared across instances and nothing here resets it once set.
        if (shouldFinish) {
            finish()
        }
    }

    companion object {
        var shouldFinish = false
    }
}
