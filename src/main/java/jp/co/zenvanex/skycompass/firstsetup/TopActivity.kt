/*
 * Shows the top screen after setup. onCreate inflates activity_top by hand and checks each
 * required child view, throwing if one is absent, then builds a HeaderBinding, hosts the exit
 * dialog, and displays a version string and the stored app user id. onResume arms the click
 * listener on the view bound as mainView and hides controlView. A tap on the start button shows
 * controlView, runs the system check with TopMetaCallback, and removes the listener until the next
 * resume. onPause disposes a running check.
 */
package jp.co.zenvanex.skycompass.firstsetup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import app.firstsetup.callbacks.TopMetaCallback
import app.livestream.epoxy.ActivityUtils
import app.databinding.FrameRootBinding
import app.databinding.HeaderBinding
import app.dialog.BasePopupDialogFragment
import app.dialog.YesNoDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.ExitAppDialogFragment
import jp.co.zenvanex.skycompass.system.SystemRepository

class TopActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener, View.OnClickListener, YesNoDialog.DismissListener {
    /**
     * Created or restored in onCreate; onBackPressed asserts it is non-null.
     */
    private var dialog: ExitAppDialogFragment? = null
    private val disposables = CompositeDisposable()

    /**
     * Either assigned in onCreate or onCreate throws, so later lifecycle methods can use it.
     */
    private lateinit var binding: HeaderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layoutInflater = LayoutInflater.from(this)

        // Inflating with a null parent makes this view the content root.
        val view = layoutInflater.inflate(R.layout.activity_top, null, false)

        // 必須ビューを取得し、見つからなければ例外を投げる.
        var missingId = R.id.button_start
        // missingId always names the view about to be checked, so on fall-through it is the first
        // absent one; for example, if the logo is missing, it is R.id.logo.
        val buttonStart = ViewBindings.findChildViewById<Button>(view, R.id.button_start)
        if (buttonStart != null) {
            missingId = R.id.dialog
            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.dialog) != null) {
                missingId = R.id.logo
                val logoView = ViewBindings.findChildViewById<View>(view, R.id.logo)
                if (logoView != null) {
                    // The logo view is cast to FrameLayout and wrapped in its own binding.
                    val logo = FrameRootBinding(logoView as FrameLayout)
                    missingId = R.id.progress_bar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                    if (progressBar != null) {
                        missingId = R.id.title_app_id
                        val titleAppId = ViewBindings.findChildViewById<TextView>(view, R.id.title_app_id)
                        if (titleAppId != null) {
                            missingId = R.id.title_label_version
                            val titleLabelVersion = ViewBindings.findChildViewById<TextView>(view, R.id.title_label_version)
                            if (titleLabelVersion != null) {
                                missingId = R.id.title_version
                                val titleVersion = ViewBindings.findChildViewById<TextView>(view, R.id.title_version)
                                if (titleVersion != null) {
                                    missingId = R.id.user_info_container
                                    val userInfoContainer = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.user_info_container)
                                    if (userInfoContainer != null) {
                                        // Reached only when all seven child views were found.
                                        binding = HeaderBinding(
                                            view as RelativeLayout, buttonStart, logo, progressBar, titleAppId,
                                            titleLabelVersion, titleVersion, userInfoContainer
                                        )
                                        setContentView(binding.root)

                                        // ダイアログ.
                                        dialog = supportFragmentManager.findFragmentById(R.id.dialog) as? ExitAppDialogFragment
                                            ?: ExitAppDialogFragment()
                                        // Added only on first creation, because a recreated
                                        // activity already holds the restored fragment.
                                        if (savedInstanceState == null) {
                                            val ta = supportFragmentManager.beginTransaction()
                                            ta.add(R.id.dialog, dialog!!, null)
                                            ta.commit()
                                        }

                                        // バージョンナンバーをセット
                                        binding.titleText.text = "1.26.1"
                                        // アプリIDをセット
                                        (binding.detailView as TextView).text = ActivityUtils.getMainApplication(this)
                                            .applicationData.settings.appUserId
                                        // Returning here skips the throw reserved for a missing
                                        // view.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception message uses the resource name of the first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // アプリ画面遷移ボタン.
        binding.mainView.setOnClickListener(this)
        // Running on each resume re-registers the listener removed in onClick and hides the
        // progress view again.
        binding.controlView.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Clearing on pause disposes any system check still running when the screen leaves the
        // foreground.
        disposables.clear()
    }

    override fun onBackPressed() {
        dialog!!.showExitAppDialog()
    }

    override fun onClick(v: View) {
        // Only the start button id reacts; any other clicked view is ignored.
        if (v.id == R.id.button_start) {
            binding.controlView.visibility = View.VISIBLE
            // システムチェック.
            val disposable = SystemRepository().startCheck(this, TopMetaCallback(this))
            disposables.add(disposable)
            // Removing the listener blocks repeated taps from starting more checks until the next
            // onResume.
            binding.mainView.setOnClickListener(null)
        }
    }

    /**
     * @param buttonId Button Constant
     * @see app.dialog.BasePopupDialogFragment
     */
    override fun onButtonClick(buttonId: Int) {
        when (buttonId) {
            // Button 1 closes the screen; other buttons do nothing.
            1 -> finish()
            else -> {}
        }
    }

    override fun onDismissed() {}

    fun onClickDevelopment(view: View?) {
        // 開発画面へ遷移.
        val intent = Intent()
        // Opened by class name string, as on the first setup screen.
        intent.setClassName(packageName, "jp.co.zenvanex.skycompass.development.DevelopmentActivity")
        startActivity(intent)
    }
}
