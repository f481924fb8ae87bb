/*
 * Implements each of its seven overridden Application.ActivityLifecycleCallbacks methods as an
 * empty expression body returning Unit, so a registered instance receives every one of those
 * activity lifecycle events and ignores them.
 */
package app.shared

import android.app.Activity
import android.app.Application
import android.os.Bundle
import jp.co.zenvanex.skycompass.MainApplication

/**
 * アプリ内でActivityのライフサイクル状態の変化を監視するクラス
 */
class ActivityLifecycleObserver(
    application: MainApplication
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
}
