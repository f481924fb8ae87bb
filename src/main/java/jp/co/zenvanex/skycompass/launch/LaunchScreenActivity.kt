/*
 * Shows the splash screen, starts push and session reporting, schedules a check-in task, and on
 * Android 13 and later requests notification permission. A splash tap calls navigateNext, which
 * opens the next screen only once the activity is at least started. Otherwise navigateNext records
 * a pending navigation in permissionState, and onResume or the permission result carries it out
 * later.
 */
package jp.co.zenvanex.skycompass.launch

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import checkin2.CheckInRunnable
import app.livestream.epoxy.ActivityUtils.getMainApplication
import java.util.concurrent.atomic.AtomicInteger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity
import jp.co.zenvanex.skycompass.firstsetup.TopActivity
import jp.zenvanex.omotenashi.plain.OmotenashiBase
import jp.zenvanex.omotenashi.plain.OmotenashiPush

/**
 * スプラッシュスクリーンだけを持つアクティビティ.
 * タップした時チュートリアルのスクリーン (またはホーム画面) に遷移する
 */
@SuppressLint("CustomSplashScreen")
class LaunchScreenActivity : AppCompatActivity(), LaunchScreenFragment.SplashListener {
    private companion object {
        private const val STATE_IDLE = 0
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds 0 when idle, 1 while a permission request is outstanding, and 2 when navigation is
     * waiting for the activity to reach STARTED.
     */
    val permissionState = AtomicInteger(STATE_IDLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_White_TransparentToolbar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        OmotenashiPush.startPush("JP") // まず先にPush取得しにいく
        val mainApplication = getMainApplication(this)
        val userSettings = mainApplication.appDataModel
        OmotenashiBase.sendSession(userSettings.appUserId, userSettings.uiid)
        val checkInRunnable = CheckInRunnable(this, 2)
        // The check-in task runs on the main looper two seconds after creation.
        handler.postDelayed(checkInRunnable, 2000L)

        // 通知の許可を求める
        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT && OmotenashiPush.isNotificationAuthorized(this).not()) {
            permissionState.set(1)
            OmotenashiPush.requestPermission(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A tap that came while the permission dialog held the activity below STARTED left the
        // state at 2, so navigation happens here; otherwise the request flag is simply cleared.
        if (this.permissionState.get() >= 2) {
            navigateNext()
        } else {
            this.permissionState.set(STATE_IDLE)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        OmotenashiPush.processIntent(applicationContext)
        if (this.permissionState.get() >= 2) {
            navigateNext()
        }
    }

    override fun onSplashClicked() {
        navigateNext()
    }

    fun navigateNext() {
        // Below STARTED no activity is launched; the state is set to 2 instead, and onResume or
        // the permission result calls back in.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // A stored app user id leads to TopActivity; without one the user goes to first setup.
            val activitiyClass = if (getMainApplication(this).appDataModel.hasAppUserId()) {
                TopActivity::class.java
            } else {
                FirstSetupActivity::class.java
            }
            startActivity(Intent(this@LaunchScreenActivity, activitiyClass))
            this.overridePendingTransition(R.anim.activity_open_fade_in, R.anim.activity_close_fade_out)
            this.permissionState.set(STATE_IDLE)
            this.finish()
        } else {
            this.permissionState.set(2)
            // Resumed に上がった時点で遷移する
        }
    }
}
