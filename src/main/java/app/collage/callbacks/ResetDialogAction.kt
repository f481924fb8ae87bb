package app.collage.callbacks

import app.dialog.YesNoIconDialog

import io.reactivex.rxjava3.kotlin.addTo

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CollageActivity

class ResetDialogAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        YesNoIconDialog().apply {
            icon = R.drawable.icon_caution
            // An empty title and messageStart false set the dialog's layout.
            title = ""
            message = activity.resources.getString(R.string.photo_dialog_message_reset)
            messageStart = false
            // The subscription is held in activity.disposables, so clearing them stops listening.
            observeResult(activity.supportFragmentManager).subscribe(ResetDialogConfirmConsumer(activity))
                .addTo(activity.disposables)
        }
    }
}
