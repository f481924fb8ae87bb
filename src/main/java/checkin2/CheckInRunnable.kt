/*
 * Runs one of six actions picked by type against inst, which each branch casts to the class it
 * needs: a camera-init error dialog, an asset-pack download prompt, a launch-screen permission
 * step, an album reload, a track-change notice, or a conversion send for any other type. Because
 * it is a Runnable, it can be posted to any queue that accepts one. The caller must pair each type
 * with an inst of the matching class, or the cast throws ClassCastException.
 */
package checkin2

import androidx.fragment.app.Fragment
import app.checkin.AssetPackLoader
import app.checkin.ResourceHelpers
import app.dialog.ErrorDialogFragment
import app.dialog.IconButtonsDialog
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import jp.co.zenvanex.skycompass.launch.LaunchScreenActivity
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import jp.co.zenvanex.skycompass.player.service.PlaybackController
import jp.zenvanex.omotenashi.plain.OmotenashiBase

/** [type] で選ばれた処理を [inst] に対して実行する。 */
class CheckInRunnable(
    val inst: Any,
    val type: Int,
) : Runnable {

    override fun run() {
        when(type)
        {
            0->{
                val activity = inst as CollaborationCheckInCameraActivity
                val iconResId = R.drawable.icon_caution
                val message = activity.resources.getString(R.string.message_cannot_init_camera_1)
                val dialogFragment = ErrorDialogFragment()
                dialogFragment.icon = iconResId
                dialogFragment.title = ""
                dialogFragment.message = message
                // The dialog's result stream is subscribed with a FinishConsumer for this activity
                // and added to activity.disposables, so the subscription is released along with
                // the activity's other disposables.
                dialogFragment.showAndObserve(activity.getSupportFragmentManager()).subscribe(FinishConsumer<Any>(activity)).addTo(activity.disposables)
            }
            1->{
                val activity = inst as AssetPackLoader.ErrorDialogHost
                val f: Fragment? = activity.fragment
                // The dialog is only shown while the host fragment is attached and has a context,
                // because its child fragment manager is used below.
                if (f != null && f.getContext() != null && f.isAdded()) {
                    val tag = "DIALOG_TAG_ASSET_PACK_DOWNLOAD"
                    val fm = f.getChildFragmentManager()
                    val d = fm.findFragmentByTag(tag)
                    // Looking up the tag first stops a second run from stacking a duplicate dialog
                    // on top of one already showing.
                    if (d == null) {
                        val iconResId = 0
                        val messageId = R.string.message_talk_spot_download
                        val buttonTitles = intArrayOf(R.string.label_cancel, R.string.label_ok, 0, 0, 0)
                        val dialog = IconButtonsDialog()
                        val bundle = ResourceHelpers.bundle("mIcon", iconResId, "message", messageId)
                        bundle.putIntArray("buttonTitles", buttonTitles)
                        bundle.putCharSequence("message_char", null)
                        bundle.putInt("message_text_size", 0)
                        dialog.setArguments(bundle)
                        dialog.setCancelable(false)
                        dialog.show(fm, tag)
                    }
                }
            }


            2->{
                val activity = inst as LaunchScreenActivity
                val newStatus = activity.permissionState
                // Any state other than 1 navigates on at once. State 1 is changed to 3 instead,
                // and this run stays on the screen.
                if (newStatus.get() != 1) {
                    activity.navigateNext()
                } else {
                    newStatus.set(3)
                }
            }
            3->{
                val activity = inst as AlbumDetailActivity
                activity.loadAlbum()
            }
            4->{
                val outer: PlaybackController = inst as PlaybackController
                val  current   = outer.currentTrack
                if (outer.trackEventListener != null && current != null) {
                    // pendingTrack is set before the listener fires, so repeated runs for the same
                    // track send only one onTrackChanged. A duration of zero or less skips the
                    // notice until a later run sees a positive value.
                    if (current != outer.pendingTrack && outer.getDuration().toInt() > 0) {
                        outer.pendingTrack = current
                        outer.trackEventListener!!.onTrackChanged(current, outer.getDuration().toInt())
                    }
                }
            }
            else->{
                // Every type outside 0 to 4 lands here, so inst must then be a String.
                val data = inst as String
                OmotenashiBase.runSendConversion(data)
            }
        }

    }
}
