package app.click

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import app.livestream.epoxy.UserSettings
import app.festival.capture.TalkSpotQualityDialog
import com.google.common.collect.ImmutableList
import media.ArchiveService
import media.TrackGroupInfo
import media.TrackOverride

/**
 * Every id other than 0 takes the second branch, and each branch casts the untyped fields, so a
 * wrong type throws ClassCastException.
 */
class DialogClickListener(
    val owner: Any?,
    val arController: Any?,
    val trackGroupInfo: Any?,
    val holder: Any?,
    val id: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(id) {
            0 -> {
                val owner = owner as androidx.media3.ui.c_2.k_2
                val controller = arController as ArchiveService
                val trackGroupInfo = trackGroupInfo as TrackGroupInfo
                val holder = holder as androidx.media3.ui.c_2.j_2
                // Without command 29, nothing changes and the dialog stays open.
                if (!controller.isCommandAvailable(29)) return
                // Adds the chosen track as an override and enables its group's track type.
                controller.setTrackParameters(
                    controller.trackParameters().buildUpon()
                        .addOverride(
                            TrackOverride(
                                trackGroupInfo, ImmutableList.of(holder.b)
                            )
                        )
                        .enableTrackType(holder.a.mediaTrackGroup.type)
                        .build()
                )
                owner.f(holder.c)
                owner.`this$0`.k.dismiss()
            }
            else -> {
                val dialog = owner as Dialog
                val uss = arController as UserSettings
                val cb = trackGroupInfo as CheckBox
                (holder as TalkSpotQualityDialog).run {
                    dialog.dismiss()
                    // The choice is stored even when no listener is set.
                    uss.store.putBoolean("isTalkSpotQualityHigh", cb.isChecked)
                    listener?.onQualityChanged(cb.isChecked)
                }
            }
        }
    }
}
