/*
 * Handles the result of the metadata download on the tutorial screen. On success, it opens
 * MainActivity with the response as a fresh task and finishes the tutorial. On failure, it logs
 * the error, then either lets the API exception open its error screen or shows a single OK popup.
 * Both paths hide the progress bar.
 */
package app.firstsetup.callbacks

import android.content.Intent
import android.view.View
import app.dialog.PopupArgs
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.firstsetup.TutorialActivity
import jp.co.zenvanex.skycompass.system.SystemRepository
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog

class MetaDownloadCallback(val activity: TutorialActivity) : SystemRepository.MetaCheckListener {
  override fun onSuccess(response: GetMetaResponse) {
    // NEW_TASK with CLEAR_TASK drops the tutorial from the back stack.
    val intent = MainActivity.Launcher.createIntent(activity, response).addFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    activity.startActivity(intent)
    activity.finish()

    activity.getProgressBar().visibility = View.GONE
  }

  override fun onFailure(e: Throwable) {
    CrashLogger.logWithCauses(MetaDownloadCallback::class.java, e)

    if (e is ApiException && e.isNeedTransition) {
      e.openErrorActivity(activity)
    } else {
      val manager = activity.supportFragmentManager
      // The "meta" tag lookup keeps repeated failures from stacking several popups.
      if (manager.findFragmentByTag("meta") == null) {
        val popup = with(PopupArgs(activity.applicationContext)) {
          message = activity.getString(R.string.message_failed_meta_download)
          setButtonTitleRes(0, R.string.label_ok)
          this
        }
        ErrorPopupDialog.Factory.newInstance(popup, 0, cancelable = true).let {
          // A container id of 0 adds the dialog fragment without placing it in a layout view.
          manager.beginTransaction().add(0, it, "meta").commit()
        }
      }
    }

    activity.getProgressBar().visibility = View.GONE
  }
}
