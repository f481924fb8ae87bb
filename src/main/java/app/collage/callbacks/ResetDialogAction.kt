/*
 * Asks the user to confirm a reset with a caution dialog and hands the chosen result to the reset
 * consumer.
 */
package app.collage.callbacks

import app.dialog.YesNoIconDialog

import io.reactivex.rxjava3.kotlin.addTo

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CollageActivity

class ResetDialogAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        YesNoIconDialog().apply {
            icon = R.drawable.icon_caution
            // An empty title and messageGrav false set the dialog's layout.
            title = ""
            message = this@ResetDialogAction.activity.resources.getString(R.string.photo_dialog_message_reset)
            messageGrav = false
            // The activity is named through this@ResetDialogAction because inside apply a bare
            // activity is the fragment's own property; the subscription joins the activity's
            // disposables so it is disposed with them.
            observeResult(this@ResetDialogAction.activity.supportFragmentManager).subscribe(ResetDialogConfirmConsumer(this@ResetDialogAction.activity))
                .addTo(this@ResetDialogAction.activity.disposables)
        }
    }
}
