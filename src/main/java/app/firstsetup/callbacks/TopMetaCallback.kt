/*
 * Receives the result of the title screen's system check. Success starts the home screen with the
 * meta and finishes the title. Failure is logged, then either hands off to the error's own screen
 * or shows a popup that cannot be cancelled.
 */
package app.firstsetup.callbacks

import app.dialog.PopupArgs
import app.dialog.PopupSimpleDialog
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.firstsetup.TopActivity
import jp.co.zenvanex.skycompass.system.SystemRepository

/**
 * The title screen's system check: opens the home screen with the meta, or shows the failure, whose
 * only button reports 1 and so closes the title (TopActivity.onButtonClick).
 */
class TopMetaCallback(private val activity: TopActivity) : SystemRepository.MetaCheckListener {
    override fun onSuccess(meta: GetMetaResponse) {
        // The title finishes right after the home screen starts, so Back from home does not return
        // to it.
        activity.startActivity(MainActivity.Launcher.createIntent(activity, meta))
        activity.finish()
    }

    override fun onFailure(throwable: Throwable) {
        CrashLogger.logWithCauses(TopMetaCallback::class.java, throwable)
        // Only errors flagged isNeedTransition skip the popup and open their own screen.
        if (throwable is ApiException && throwable.isNeedTransition) {
            throwable.openErrorActivity(activity)
        } else {
            val args = PopupArgs(activity.applicationContext)
            args.setMessageRes(R.string.message_failed_meta_download)
            args.setButtonTitleRes(1, R.string.label_ok)
            // With isCancelable false, the popup closes only through its button. It is shown under
            // the tag "meta".
            PopupSimpleDialog().apply { arguments = args.toBundle(); isCancelable = false }.show(activity.supportFragmentManager, "meta")
        }
    }
}
