/*
 * Handles the confirm click of a quality dialog. For any id other than 0, the four untyped
 * constructor values are cast to a Dialog, a UserSettings, a CheckBox and a TalkSpotQualityDialog,
 * and the checkbox state is then saved and reported.
 */
package app.click

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import app.livestream.epoxy.UserSettings
import app.festival.capture.TalkSpotQualityDialog

class DialogClickListener(
    val owner: Any?,
    val arController: Any?,
    val trackGroupInfo: Any?,
    val holder: Any?,
    val id: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(id) {
            // media3-ui's PlayerControlView keeps its track-selection adapter private; no screen builds id 0.
            0 -> throw UnsupportedOperationException("PlayerControlView track selection")
            else -> {
                val dialog = owner as Dialog
                val uss = arController as UserSettings
                val cb = trackGroupInfo as CheckBox
                (holder as TalkSpotQualityDialog).run {
                    // Dismisses the dialog first, then stores the checked state and passes it to
                    // the quality dialog's listener; the listener call is skipped when it is null.
                    dialog.dismiss()
                    uss.store.putBoolean2("isTalkSpotQualityHigh", cb.isChecked)
                    listener?.onQualityChanged(cb.isChecked)
                }
            }
        }
    }
}
