/*
 * A click listener whose action code picks what one click does. The constructor takes an untyped
 * target and payload, and each branch casts them to the types it needs, so a wrong pair throws
 * ClassCastException only when the view is clicked. Depending on the code, a branch starts an
 * activity with extras, hands the click to an adapter or dialog listener, dismisses a dialog,
 * sends a notification-setting request, or gathers the contact fields the user ticked.
 */
package app.livestream.epoxy

import album.model.Album
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.festival.BackgroundRequestCall
import app.festival.FestivalGoodsItem
import app.festival.NotesGoodsAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.PutNotificationSettingRequest
import jp.co.zenvanex.skycompass.festival.MapActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity
import jp.co.zenvanex.skycompass.realevent.RealEventActivity
import jp.co.zenvanex.skycompass.setting.NotificationSettingInfoForPut
import jp.co.zenvanex.skycompass.widget.ContactDialogFragment
import app.player.adapter.FavoriteAdapter
import app.player.adapter.PlaylistAdapter
import app.festival.barcode.SeatCancelledDialogFragment
import app.playqueue.MediaEntry
import app.api.callbacks2.CheckBoxResetConsumer
import app.api.callbacks2.ErrorLogConsumer
import app.api.callbacks2.HideProgressConsumer
import app.api.callbacks2.NotificationSettingFragment
import app.api.callbacks2.ResponseZipper
import app.playlist.PlayList
import app.player.ui.PlaylistAdapter as PlaylistTrackAdapter
import app.realevent.festival.RealEventInfo
import app.player.viewholder.ThumbnailRowHolder
import app.festival.capture.TalkSpotPausedDialog
import track.Track
import app.types.AppUtils

/**
 * action selects the branch in onClick. Any value outside 0 to 8 falls to the contact-dialog
 * branch, so target and payload must match the casts of whichever branch that value reaches.
 */
class DialogActionClickListener(@JvmField val action: Int,
                                @JvmField val target: Any?,
                                @JvmField val payload: Any?) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val activity = target as MainActivity
                val realEventInfo = payload as RealEventInfo

                val intent = Intent(activity, RealEventActivity::class.java)
                intent.putExtra("festival_id", realEventInfo.id)
                // When parseDate gives null, the start falls back to Long.MIN_VALUE and the end to
                // Long.MAX_VALUE, so the receiver gets an open-ended range instead of a missing
                // extra.
                intent.putExtra("festival_start_at", AppUtils.parseDate(realEventInfo.startAt)?.timeInMillis ?: Long.MIN_VALUE)
                intent.putExtra("festival_end_at", AppUtils.parseDate(realEventInfo.endAt)?.timeInMillis ?: Long.MAX_VALUE)
                intent.putExtra("bannerText", realEventInfo.bannerText)
                activity.startActivity(intent)
            }
            1 -> {
                val adapter = target as NotesGoodsAdapter
                val data = payload as FestivalGoodsItem

                // The listener is nullable, so the click does nothing when no listener is set.
                adapter.listener?.onCancelled(data)
            }
            2 -> {
                val dialog = target as Dialog
                val fragment = payload as SeatCancelledDialogFragment

                // The dialog is dismissed before the map screen opens, and the intent is started
                // through the fragment because the dialog itself cannot start activities.
                dialog.dismiss()
                val intent = Intent(dialog.context, MapActivity::class.java)
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MapActivity in the task,
                // removes the activities above it and delivers this intent through onNewIntent
                // instead of creating a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("toLotteryTab", true)
                intent.putExtra("refreshLotteryTab", true)

                fragment.startActivity(intent)
            }
            3 -> {
                val dialog = target as Dialog
                val theDialog = payload as TalkSpotPausedDialog

                dialog.dismiss()
                if (theDialog.listener != null) {
                    theDialog.listener!!.onContinue()
                }
            }
            4 -> {
                val activity = target as AlraVioSelectLayoutActivity
                val holder = payload as AlraVioSelectLayoutActivity.LayoutSlot

                // The slot is stored on the activity first, and the !! on the next lines reads
                // back the value just assigned.
                activity.selectedSlot = holder

                val i = Intent()
                i.putExtra("INTENT_KEY_SELECT_LAYOUT", activity.selectedSlot!!.layoutId)
                // The chosen layout id goes back to the caller as an OK result, and finish then
                // returns control to the caller.
                activity.setResult(Activity.RESULT_OK, i)
                activity.finish()
            }
            5 -> {
                val viewHolder = target as RecyclerView.ViewHolder
                val adapter = payload as PlaylistTrackAdapter

                // bindingAdapterPosition is -1 (NO_POSITION) while the holder is not bound, so a
                // click during an adapter update is ignored instead of indexing items with -1.
                val position = (viewHolder as ThumbnailRowHolder).bindingAdapterPosition
                if (position >= 0) {
                    val track = adapter.items[position] as Track
                    adapter.listener.onTrackSelected(track)
                }
            }
            6 -> {
                val adapter = target as FavoriteAdapter
                val data = payload as MediaEntry

                // The payload is cast first to MediaEntry and then to Album, so this branch works
                // only for entries that are albums. It also needs a non-null clicked view.
                adapter.listener.onAlbumClick(view!!, data as Album)
            }
            7 -> {
                val adapter = target as PlaylistAdapter
                val data = payload as PlayList

                adapter.listener.onPlaylistClick(view!!, data)
            }
            8 -> {
                val fragment = target as NotificationSettingFragment
                val cb = payload as CheckBox

                //要求イベント作成
                fragment.progressBar.setVisibility(View.VISIBLE)
                // zip emits only after both the one-second timer and the API response arrive, so
                // the progress bar stays visible for at least 1000 ms even when the server answers
                // sooner.
                val timer = Observable.timer(
                    1000L,
                    TimeUnit.MILLISECONDS
                )
                // The request carries the checkbox's view id and the inverse of its current
                // checked state.
                val body = PutNotificationSettingRequest(
                    NotificationSettingInfoForPut(
                        cb.id,
                        !cb.isChecked
                    )
                )
                val observable = Api.call(
                    BackgroundRequestCall(
                        body,
                        11
                    )
                )
                // The request runs on the io scheduler. Results are observed on the main thread,
                // because the consumers below touch views: they hide the progress bar on every
                // event, reset the checkbox on success and log errors.
                val requestAndWait: Disposable = Observable.zip(timer, observable, ResponseZipper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEach(HideProgressConsumer(fragment))
                    .subscribe(
                        CheckBoxResetConsumer(cb),
                        ErrorLogConsumer(fragment)
                    )
                // The subscription is registered with the fragment so that the fragment can
                // dispose it, cutting off callbacks into views that may be gone.
                fragment.disposables.add(requestAndWait)
            }
            else -> {
                val dialog = target as ContactDialogFragment
                val settings = payload as UserSettings

                val checkBoxIds = ContactDialogFragment.checkBoxIds
                // 問い合わせ情報をMapに記録
                val checkBoxMap = dialog.checkBoxMap
                // The shared map is cleared first, so boxes ticked in an earlier submission do not
                // linger.
                checkBoxMap.clear()
                // The params are in the same order as checkBoxIds. A null app or game user id is
                // sent as an empty string.
                val params = arrayOf(settings.appUserId ?: "",
                settings.gameUserId ?: "",
                "1.26.1",
                Build.VERSION.RELEASE,
                Build.MODEL)


                // Each ticked box maps its tag to the param at the same index. For example, if
                // only the fourth box is ticked, the map holds one entry: that box's tag mapped to
                // Build.VERSION.RELEASE. The loop needs at least five ids in checkBoxIds.
                for (i in 0..4) {
                    val checkBox = dialog.layoutView.findViewById<View>(checkBoxIds[i]) as CheckBox
                    if (checkBox.isChecked) {
                        val key = checkBox.tag.toString()
                        val value = params[i]
                        checkBoxMap[key] = value
                    }
                }
                // The listener receives the map before the dialog is dismissed.
                dialog.listener!!.onSubmit(checkBoxMap)
                dialog.dismiss()
            }
        }
    }
}
