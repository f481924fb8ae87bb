/*
 * Runs the account hand-over flow. On creation it sends the connection code and a Base64 install
 * UUID to the server, unless a game user id is already stored, in which case it only shows a
 * message. Results are routed to the external consumer classes, which drive the next steps through
 * onConnect, onCancel and onButtonClick. Creating an app user (postConnectCode) stores the
 * returned ids and tokens encrypted, then shows a success dialog. That dialog is deferred until
 * the app state tracker reports this activity as active. Every subscription goes into disposables,
 * which onDestroy clears, and uiId survives recreation through the saved state.
 */
package jp.co.zenvanex.skycompass.firstsetup

import app.callbacks.ActionCallback
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.firstsetup.callbacks.ConnectionErrorConsumer
import app.firstsetup.callbacks.ConnectionErrorFallbackConsumer
import app.firstsetup.callbacks.ConnectionMetaCallback
import app.firstsetup.callbacks.ConnectionTokenConsumer
import app.firstsetup.callbacks.ConnectionUserCreatedConsumer
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.UserSettings
import app.databinding.ProgressFrameBinding
import app.dialog.BasePopupDialogFragment
import dialog.MessagePopupDialog
import app.dialog.PopupArgs
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.UUID
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetUserCreateResponse
import app.festival.BackgroundRequestCall
import jp.co.zenvanex.skycompass.system.SystemRepository
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView
import app.festival.barcode.CallbackDispatcher

/**
 * 引き継ぎ設定画面.
 */
class ConnectionActivity : AppCompatActivity(),
    ConnectionConfirmFragment.ConnectionConfirmListener,
    BasePopupDialogFragment.PopupListener,
    ErrorPopupDialog.Listener {
    /**
     * Holds the inflated progress frame; getProgressBar relies on its root being a RelativeLayout.
     */
    private lateinit var binding: ProgressFrameBinding
    /**
     * Exposed as a plain field so outside code can reach it; every request started here is added
     * to it so that onDestroy can dispose them together.
     */
    @JvmField
    val disposables = CompositeDisposable()
    /**
     * Counts the retryable failure dialogs shown; only showRetryOrFailure reads or increments it.
     */
    private var retryCount = 0
    /**
     * Install UUID sent to the server in Base64 form; it stays null when onCreate returns early
     * because a game user id already exists.
     */
    var uiId: String? = null
    /**
     * Assigned at the start of onCreate, before any method that reads it can run.
     */
    lateinit var userSettings: UserSettings
    /**
     * Must be set before onConnect or onCancel, which remove it from the fragment manager with a
     * non-null assertion.
     */
    var contentFragment: Fragment? = null
    /**
     * Set when a success result arrives while this screen is not active, so that onResume can show
     * the dialog later.
     */
    private var pendingSuccessMessage = false
    var statusDialog: StatusDialogView.AccountStatusArgs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressFrameBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)

        userSettings = MainApplication.instance.applicationData.settings
        // An existing game user id means the account is already linked; only the message dialog
        // appears and no request is sent.
        if (userSettings.hasGameUserId()) {
            showMessageDialog(R.string.message_already_connect)
            return
        }

        // The extra is required; the non-null assertion below throws if the launching intent lacks
        // it.
        val connectionCode = intent.getStringExtra("CONNECTION_CODE")

        // UUID生成.
        uiId = savedInstanceState?.getString(KEY_UI_ID) ?: if (TextUtils.isEmpty(userSettings.uiid)) {
            // Precedence is saved state first, then the stored uiid if non-empty, then a fresh
            // random UUID, so a rotated activity keeps sending the same id.
            UUID.randomUUID().toString()
        } else {
            userSettings.uiid
        }

        // 連携コードとUUIDをサーバに送信.
        connectionCode!!.let {
            getProgressBar().visibility = View.VISIBLE
            // The 36-character UUID becomes 36 bytes, which Base64.DEFAULT encodes as 48
            // characters plus a trailing newline; postConnectCode encodes it the same way.
            val uiIdString = uiId!!.toByteArray()
            val encodeUiid = Base64.encodeToString(uiIdString, Base64.DEFAULT)
            // Success goes to ConnectionTokenConsumer and errors to
            // ConnectionErrorFallbackConsumer; both receive this activity so they can call back
            // into it.
            val postDisposable = Api.call(
                ActionCallback(10, encodeUiid, connectionCode)
            ).subscribe(
                ConnectionTokenConsumer(this, connectionCode),
                ConnectionErrorFallbackConsumer(this)
            )
            disposables.add(postDisposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing pending subscriptions stops late results from reaching the destroyed activity.
        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the id means a recreated activity reuses the same UUID instead of generating a
        // new one.
        outState.putString(KEY_UI_ID, uiId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        uiId = savedInstanceState.getString(KEY_UI_ID)
    }

    override fun onResume() {
        super.onResume()
        // Completes a success dialog that was deferred because the screen was inactive when the
        // result arrived.
        if (pendingSuccessMessage) {
            showPendingSuccess()
        }
    }

    /**
     * Shows progress, starts the follow-up request, and removes the confirm fragment at once
     * rather than waiting for the result.
     */
    override fun onConnect() {
        getProgressBar().visibility = View.VISIBLE
        val disposable = Api.call(CallbackDispatcher(this, 2))
            .subscribe(
                ConnectionUserCreatedConsumer(this),
                ConnectionErrorConsumer(this)
            )
        disposables.add(disposable)
        val ft = supportFragmentManager.beginTransaction()
        ft.remove(contentFragment!!)
        // commitAllowingStateLoss lets the removal run even after state was saved, though the
        // removal may be lost if the activity is restored.
        ft.commitAllowingStateLoss()
    }

    override fun onCancel() {
        val ft = supportFragmentManager.beginTransaction()
        ft.remove(contentFragment!!)
        ft.commitAllowingStateLoss()
        // Without an app user id, a new user is created here; otherwise the user goes straight to
        // the top screen.
        if (!userSettings.hasAppUserId()) {
            val disposable = postConnectCode()
            disposables.add(disposable)
        } else {
            // 作成済みならアプリに遷移.
            openTopActivity()
        }
    }

    override fun onButtonClick(button: Int) {
        when (button) {
            // Button 0 starts the system check, whose result goes to ConnectionMetaCallback.
            0 -> {
                getProgressBar().visibility = View.VISIBLE
                disposables.add(
                    SystemRepository().startCheck(this, ConnectionMetaCallback(this))
                )
            }

            1 -> {
                // Button 1 repeats the onCancel path: it creates the user if none exists,
                // otherwise it opens the top screen.
                if (!userSettings.hasAppUserId()) {
                    disposables.add(postConnectCode())
                } else {
                    // 作成済みならアプリに遷移.
                    openTopActivity()
                }
            }

            // 初期セットアップ画面に戻る.
            2 -> startActivity(
                Intent(this, FirstSetupActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )

            // Unlike openTopActivity, this adds no clear-task flags and does not finish, so this
            // activity stays on the back stack.
            3 -> startActivity(
                Intent(this, TopActivity::class.java)
            )
        }
    }

    /**
     * Every popup result opens the top screen, whatever the request code.
     */
    override fun onPopupResult(requestCode: Int) {
        openTopActivity()
    }

    /**
     * The caller must add the returned Disposable to disposables. Progress is hidden only on the
     * error path.
     */
    fun postConnectCode(): Disposable {
        getProgressBar().visibility = View.VISIBLE
        val uiIdString = uiId!!.toByteArray()
        val encodeUiid = Base64.encodeToString(uiIdString, Base64.DEFAULT)
        // ユーザ作成をリクエスト.
        return Api.call(BackgroundRequestCall<GetUserCreateResponse>(encodeUiid, 2))
            .subscribe(object : Consumer<Any> {
                override fun accept(any: Any) {
                    // The cast assumes an ApiResponse whose body is a GetUserCreateResponse; any
                    // other type throws ClassCastException inside the subscriber.
                    val response = any as ApiResponse<*>
                    val data = response.body as GetUserCreateResponse
                    // 保存.
                    val accessToken = data.accessToken
                    val applicationData = ActivityUtils.getMainApplication(this@ConnectionActivity).applicationData
                    val settings = applicationData.settings
                    // The uiid and both tokens are written encrypted into the settings store, and
                    // the app user id is set before the tokens.
                    settings.store.putEncryptedString("uiid", uiId!!)
                    settings.setAppUserId(data.grapassUserId)
                    val refreshToken = data.refreshToken
                    val store = settings.store
                    store.putEncryptedString("refreshToken", refreshToken)
                    // After storing, the application sends the uiid and, on completion, calls
                    // showPendingSuccess, which may defer the dialog.
                    store.putEncryptedString("accessToken", accessToken)
                    // UUIDを送信し、完了後にコールバック.
                    ActivityUtils.getMainApplication(this@ConnectionActivity)
                        .sendConversionThenCallback(uiId) { showPendingSuccess() }
                }
            }, object : Consumer<Any> {
                override fun accept(any: Any) {
                    // Only ApiException errors produce a dialog or an error screen; other error
                    // types just hide the progress bar.
                    if (any is ApiException) {
                        if (any.isNeedTransition) {
                            any.openErrorActivity(this@ConnectionActivity)
                        } else {
                            showRetryOrFailure()
                        }
                    }
                    // Runs for every error type, after any dialog or transition has been started.
                    getProgressBar().visibility = View.GONE
                }
            })
    }

    /**
     * Shows an ErrorPopupDialog with a single OK button and request code 0.
     */
    fun showMessageDialog(message: Int) {
        val args = PopupArgs(applicationContext)
        args.setMessageRes(message)
        args.setButtonTitleRes(0, R.string.label_ok)
        val dialog = ErrorPopupDialog.Factory.newInstance(args, 0, false)
        dialog.show(supportFragmentManager, null)
    }

    fun openTopActivity() {
        val intent = Intent(this, TopActivity::class.java)
        // Clearing the task means back from the top screen cannot return to this flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    fun showRetryOrFailure() {
        // With the limit at 3, failures one to three show the retryable message with code 1 and
        // raise the count; the fourth and later show the final failure with code 2.
        if (retryCount < CONNECT_RETRY_MAX_COUNT) {
            val args = PopupArgs(applicationContext)
            args.setMessageRes(R.string.message_connect_account_failed)
            val dialog = MessagePopupDialog.newInstance(args, 1)
            dialog.show(supportFragmentManager, null)
            retryCount++
        } else {
            val args = PopupArgs(applicationContext)
            args.setMessageRes(R.string.message_connect_failed)
            val dialog = MessagePopupDialog.newInstance(args, 2)
            dialog.show(supportFragmentManager, null)
        }
    }

    /**
     * Throws IllegalStateException if the application has no state tracker.
     */
    fun showPendingSuccess() {
        val activityStatus = MainApplication.instance.appStateTracker
            ?: throw IllegalStateException("ActivityStatus is null")
        // この画面が生成・開始・再開状態のときだけ表示する.
        val isActive = synchronized(activityStatus.lock) {
            // The tracker's map is read under its lock; an activity missing from the map counts as
            // inactive.
            if (activityStatus.titles.containsKey(this)) {
                val state = activityStatus.titles[this]
                TextUtils.equals(state, "APPLICATION_STATE_CREATED") ||
                    TextUtils.equals(state, "APPLICATION_STATE_STARTED") ||
                    TextUtils.equals(state, "APPLICATION_STATE_RESUMED")
            } else {
                false
            }
        }
        if (!isActive) {
            // The flag makes onResume call this method again when the screen comes back.
            pendingSuccessMessage = true
            return
        }
        val args = PopupArgs(applicationContext)
        args.setMessageRes(R.string.message_connect_account_success)
        val dialog = MessagePopupDialog.newInstance(args, 0)
        dialog.show(supportFragmentManager, null)
        // Cleared only after the dialog is shown, so a deferred message is displayed once.
        pendingSuccessMessage = false
    }

    fun getProgressBar(): View {
        val layout = binding.rootView as RelativeLayout
        // Looked up again on each call instead of being cached.
        return layout.findViewById(R.id.progress_bar)
    }

    companion object {
        private const val KEY_UI_ID = "KEY_UI_ID"
        /**
         * The number of retryable failure dialogs allowed before the final failure message.
         */
        private const val CONNECT_RETRY_MAX_COUNT = 3
        const val DEFAULT_VALUE: Int = 0
    }
}
