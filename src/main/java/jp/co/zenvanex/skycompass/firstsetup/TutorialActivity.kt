/*
 * Runs the tutorial pager screen. Back steps to the previous page, finishing only on the first
 * page. Starting with a code opens the web view screen. Starting without a code asks for
 * confirmation, and OK creates a new user with a fresh UUID; the result goes to
 * TutorialUserCreatedConsumer or TutorialErrorConsumer. onPopupResult moves to the top screen once
 * a fragment tagged "meta" exists and an app user id is stored. onPause hides progress and
 * disposes pending requests.
 */
package jp.co.zenvanex.skycompass.firstsetup

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.festival.BackgroundRequestCall
import app.firstsetup.callbacks.TutorialErrorConsumer
import app.firstsetup.callbacks.TutorialUserCreatedConsumer
import app.livestream.epoxy.replaceFragment
import app.databinding.ProgressFrameBinding
import app.dialog.BasePopupDialogFragment
import app.dialog.PopupArgs
import app.dialog.YesNoPopupFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetUserCreateResponse
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog

/**
 * チュートリアル画面.
 */
class TutorialActivity : AppCompatActivity(),
    TutorialFragment.TutorialListener,
    BasePopupDialogFragment.PopupListener,
    ErrorPopupDialog.Listener {

    private lateinit var binding: ProgressFrameBinding
    /**
     * Kept so that onBackPressed can read and change the pager's current page.
     */
    private var pagerFragment: TutorialFragment? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressFrameBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)

        // The progress frame layout must contain the toolbar, or the cast throws.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Taps on the progress overlay are consumed so nothing underneath reacts.
        getProgressBar().setOnClickListener { }

        pagerFragment = TutorialFragment()
        // The pager fragment is placed in R.id.container on every creation.
        replaceFragment(R.id.container, this, pagerFragment!!)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground hides progress and disposes a user creation still in flight.
        getProgressBar().visibility = View.GONE
        disposables.clear()
    }

    override fun onBackPressed() {
        val fragment = pagerFragment
        if (fragment != null) {
            // 先頭ページ以外なら前のページに戻る.
            val currentItem = fragment.binding.titleTutorialPager.currentItem
            // For example, on page 2 back moves to page 1 and stays; on page 0 the activity
            // finishes.
            var finish = true
            if (currentItem > 0) {
                fragment.binding.titleTutorialPager.currentItem = currentItem - 1
                finish = false
            }
            if (!finish) {
                return
            }
        }
        finish()
    }

    override fun onStartWithCode() {
        val intent = Intent(applicationContext, ConnectWebViewActivity::class.java)
        startActivity(intent)
    }

    override fun onStartWithoutCode() {
        val args = PopupArgs(this)
        args.setButtonTitleRes(1, R.string.label_ok)
        args.setButtonTitleRes(0, R.string.label_cancel)
        // If the title resource is missing, the title falls back to an empty string.
        try {
            val title = resources.getString(R.string.message_no_conncetion_start)
            args.title = title
        } catch (e: Resources.NotFoundException) {
            args.title = ""
        }
        args.setMessageRes(R.string.popup_message_without_connection)
        // The popup gets OK as button 1 and cancel as button 0, which onButtonClick handles.
        val dialogFragment = YesNoPopupFragment()
        dialogFragment.arguments = args.toBundle()
        dialogFragment.show(supportFragmentManager, null)
    }

    /**
     * @param button Button Constant
     * @see app.dialog.BasePopupDialogFragment
     */
    override fun onButtonClick(button: Int) {
        when (button) {
            // Button 1 is the OK button set up in onStartWithoutCode; cancel does nothing.
            1 -> {
                // progress表示.
                getProgressBar().visibility = View.VISIBLE
                // A fresh UUID is made on each confirmation and passed to the success consumer,
                // which receives it in plain form.
                val uiid = UUID.randomUUID().toString()

                val uiIdString = uiid.toByteArray()
                // The same Base64.DEFAULT encoding as the connection screen, so the id includes a
                // trailing newline.
                val encodeUiid = Base64.encodeToString(uiIdString, Base64.DEFAULT)
                val disposable = Api.call(BackgroundRequestCall<GetUserCreateResponse>(encodeUiid, 2))
                    .subscribe(
                        TutorialUserCreatedConsumer(this, uiid),
                        TutorialErrorConsumer(this)
                    )
                disposables.add(disposable)
            }
            else -> {}
        }
    }

    /**
     * Moves on only when both conditions hold; otherwise the popup result is ignored.
     */
    override fun onPopupResult(resultCode: Int) {
        // ユーザー作成が完了しているかチェック.
        if (supportFragmentManager.findFragmentByTag("meta") != null &&
            MainApplication.instance.applicationData.settings.hasAppUserId()
        ) {
            startActivity(Intent(this, TopActivity::class.java))
            finish()
        }
    }

    fun getProgressBar(): View {
        val layout = binding.rootView as RelativeLayout
        // Looked up on each call, like the connection screen's helper.
        return layout.findViewById(R.id.progress_bar)
    }
}
