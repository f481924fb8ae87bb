package app.push

import android.content.Intent
import android.view.View
import app.databinding.SpinnerFormBinding
import app.dialog.BorderLineDialog
import app.dialog.AlraVioMenuDialog
import app.dialog.InvalidAgeDialog
import app.dialog.NoConnectionDialog
import app.dialog.PopupContentsDialog
import app.dialog.PopupErrorFragment
import app.dialog.PopupSimpleDialog
import app.dialog.PosterForceRetakeDialog
import app.dialog.PosterRetryDialog
import app.dialog.YesNoDialog
import app.dialog.YesNoPopupFragment
import jp.co.zenvanex.skycompass.alravio.SortDialog
import jp.co.zenvanex.skycompass.push.PushMainActivity
import jp.co.zenvanex.skycompass.reservation.ReservationResultWaitingActivity
import jp.co.zenvanex.skycompass.schedule.ArtworkSelectFragment
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment2
import jp.co.zenvanex.skycompass.schedule.ScheduleRefineDialogFragment
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity

/**
 * kind picks the expected target type, and the cast is unchecked, so a wrong pairing throws
 * ClassCastException. Every kind above 18 is treated as a YesNoDialog.
 */
class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> { // PushMainActivity
                val a: PushMainActivity = target as PushMainActivity
                // Started from the activity itself, so no new-task flag is needed even though the
                // application context is used.
                val intent = Intent(a.applicationContext, ConnectWebViewActivity::class.java)
                a.startActivity(intent)
            }
            1 -> { // ReservationInputFragment
                val b: SpinnerFormBinding = target as SpinnerFormBinding
                // All three spinners go back to their first entry.
                for (spinner in listOf(b.categorySpinner, b.timeSpinner, b.countSpinner)) {
                    spinner.setSelection(0)
                }
            }
            2 -> { // ReservationResultWaitingActivity
                val a: ReservationResultWaitingActivity = target as ReservationResultWaitingActivity
                a.finish()
            }
            3 -> { // ScheduleRefineDialogFragment
                val fragment: ScheduleRefineDialogFragment = target as ScheduleRefineDialogFragment
                fragment.animateDismiss()
            }
            4 -> { // ArtworkSelectFragment
                val f: ArtworkSelectFragment = target as ArtworkSelectFragment
                // selectedArtwork is read at click time, so it reflects the current selection
                // rather than the one when the listener was made.
                f.provider.onArtworkSelected(f.selectedArtwork)
            }
            5 -> { // ScheduleEditFragment2
                val f: ScheduleEditFragment2 = target as ScheduleEditFragment2
                f.categorySpinner.performClick()
            }
            6 -> { // SortDialog
                val d: SortDialog = target as SortDialog
                // The dialog is dismissed before onConfirm runs. A null listener throws only after
                // the dismissal.
                d.dismiss()
                val l = d.listener
                l!!.onConfirm()
            }
            7 -> { // AssetImageView
                (target as AssetImageView).callOnClick()
            }
            8 -> { // BorderLineDialog
                val dialog: BorderLineDialog = target as BorderLineDialog
                val emitter = dialog.emitter
                // The emitter gets 1 before the dialog closes. Without an emitter the dialog still
                // closes.
                if (emitter != null) {
                    emitter.onNext(1)
                }
                dialog.dismiss()
            }
            9 -> { // AlraVioMenuDialog
                val d: AlraVioMenuDialog = target as AlraVioMenuDialog
                // Button 0 is reported before dismissal. A missing listener only skips the
                // callback, and the later dialog branches follow the same order.
                val l = d.listener
                if (l != null) {
                    l.onButtonClick(0)
                }
                d.dismiss()
            }
            10 -> { // ConnectWebViewActivity
                val activity: ConnectWebViewActivity = target as ConnectWebViewActivity
                activity.onClick(view)
            }
            11 -> { // PopupContentsDialog
                val d: PopupContentsDialog = target as PopupContentsDialog
                val l = d.listener
                if (l != null) {
                    l.onButtonClick(0)
                }
                d.dismiss()
            }
            12 -> { // InvalidAgeDialog
                val dialog: InvalidAgeDialog = target as InvalidAgeDialog
                dialog.dismiss()
            }
            13 -> { // NoConnectionDialog
                val dialog: NoConnectionDialog = target as NoConnectionDialog
                // The activity is started before dismiss, while the dialog still holds its
                // context.
                dialog.startActivity(Intent(dialog.context, ConnectWebViewActivity::class.java))
                dialog.dismiss()
            }
            14 -> { // PosterForceRetakeDialog
                val d: PosterForceRetakeDialog = target as PosterForceRetakeDialog
                d.onClick(view)
            }
            15 -> { // PosterRetryDialog
                val d: PosterRetryDialog = target as PosterRetryDialog
                d.onClick(view)
            }
            16 -> { // PopupSimpleDialog
                val d: PopupSimpleDialog = target as PopupSimpleDialog
                val l = d.listener
                if (l != null) {
                    l.onButtonClick(0)
                    val tag = d.tag
                    // The text callback fires only for a non-empty tag, and always after the plain
                    // button-0 callback.
                    if (!tag.isNullOrEmpty()) {
                        val l2 = d.listener
                        // The listener is read again here. If onButtonClick cleared it, this line
                        // throws.
                        l2!!.onButtonClickWithText(0, d.tag)
                    }
                }
                d.dismiss()
            }
            17 -> { // PopupErrorFragment
                val f: PopupErrorFragment = target as PopupErrorFragment
                val l = f.listener
                if (l != null) {
                    l.onOk()
                }
                f.dismiss()
            }
            18 -> { // YesNoPopupFragment
                val f: YesNoPopupFragment = target as YesNoPopupFragment
                val l = f.listener
                if (l != null) {
                    l.onButtonClick(0)
                }
                f.dismiss()
            }
            else -> { // YesNoDialog
                val dialog: YesNoDialog = target as YesNoDialog
                val l = dialog.listener
                if (l != null) {
                    l.onButtonClick(0)
                }
                dialog.dismiss()
            }
        }
    }
}
