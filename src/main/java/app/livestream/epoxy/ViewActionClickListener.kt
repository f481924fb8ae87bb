/*
 * A click listener that picks its behaviour from an integer action code and casts an untyped
 * target and payload to the types that branch needs. A mismatch between the code and the objects
 * fails only when the click happens. Branches open screens for live streams, festival notes,
 * real-event notes and lottery results. Others show refine or attraction dialogs, forward row
 * clicks to adapter listeners, copy a reservation id to the clipboard, save schedule category
 * filters, and close a dialog together with its activity.
 */
package app.livestream.epoxy

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BackKeyExitDialog
import app.festival.AttractionDetailDialog
import app.festival.AttractionListDialog
import app.festival.FestivalMapFragment
import app.festival.FestivalMetaInfo
import app.festival.GoodsListFragment
import app.festival.GoodsRefineDialog
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.festival.FesTopActivity
import jp.co.zenvanex.skycompass.festival.FestivalNoticeWebViewActivity
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultActivity
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultConfirmActivity
import jp.co.zenvanex.skycompass.festival.talkspot.SkipConfirmDialog
import jp.co.zenvanex.skycompass.livestream.LiveStreamTopActivity
import jp.co.zenvanex.skycompass.realevent.RealEventListActivity
import jp.co.zenvanex.skycompass.reservation.ReservationResultConfirmFragment
import jp.co.zenvanex.skycompass.reservation.ReservationResultResponse
import jp.co.zenvanex.skycompass.schedule.ScheduleCategoryFilter
import jp.co.zenvanex.skycompass.schedule.ScheduleRefineDialogFragment
import kotlin.jvm.internal.Ref
import app.player.adapter.FavoriteAdapter
import app.festival.barcode.LotteryResultCaller
import app.player.ui.PlaylistAdapter as PlaylistTrackAdapter
import app.festival.barcode.LotteryResultConsumer
import app.festival.barcode.LotteryResultErrorHandler
import app.realevent.festival.RealEventInfo
import app.player.viewholder.NumberedRowHolder
import track.Track
import adapters.TrackListAdapter

/**
 * Values outside 0 to 11 reach the back-key exit branch, which expects a Dialog and a
 * BackKeyExitDialog.
 */
class ViewActionClickListener(@JvmField val action: Int,
                              @JvmField val target: Any?,
                              @JvmField val payload: Any?) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val activity = target as MainActivity
                // The metadata arrives in a Ref.ObjectRef, so element is read at click time and
                // reflects whatever was stored after this listener was created.
                val metaInfo = payload as Ref.ObjectRef<GetMetaResponse?>

                val i = Intent(activity.applicationContext, LiveStreamTopActivity::class.java)
                val response = metaInfo.element
                // The summary extra is added only when both the response and its liveStreamInfo
                // are non-null. Otherwise the screen opens without it.
                if (response != null) {
                    val liveStreamInfo = response.liveStreamInfo
                    if (liveStreamInfo != null) i.putExtra(
                        "summary",
                        liveStreamInfo
                    )
                }
                activity.startActivity(i)
            }
            1 -> {
                val activity = target as FesTopActivity
                val fesInfo = payload as FestivalMetaInfo

                val intent = Intent(activity, FestivalNoticeWebViewActivity::class.java)
                intent.putExtra("url", fesInfo.notesUrl)
                intent.putExtra("label", fesInfo.notesButtonText)
                activity.startActivity(intent)
            }
            2 -> {
                val refineList = target as List<Parcelable>
                val f = payload as GoodsListFragment

                val refineDialog = GoodsRefineDialog()
                val args = Bundle()
                // The bundle needs an ArrayList, so the list is copied into one. The applied
                // refine params are copied into a HashMap, so the dialog receives a snapshot that
                // it can change without touching the fragment's filter.
                args.putParcelableArrayList("category_id", ArrayList(refineList))

                // 選択中の情報を渡す
                val flags = f.appliedFilter.refineParams
                args.putSerializable("selected_list", HashMap(flags))

                refineDialog.arguments = args
                // Showing the dialog through childFragmentManager ties it to the fragment's
                // lifecycle.
                refineDialog.show(f.childFragmentManager, "refine")
            }
            3 -> {
                val group = target as GetFestivalResponse.AttractionGroupResponse
                val f = payload as FestivalMapFragment

                var dialog: DialogFragment? = null
                // An empty group shows nothing because dialog stays null. A group with exactly one
                // attraction opens its detail dialog. A group with, for example, three attractions
                // opens the list dialog with the whole group.
                if (group.attractionList.size != 0) {
                    if (group.attractionList.size == 1) {
                        val attraction = group.attractionList.first()
                        dialog = AttractionDetailDialog()
                        val args = Bundle()
                        args.putParcelable("attraction", attraction)
                        dialog.arguments = args
                    } else {
                        dialog = AttractionListDialog()
                        val args = Bundle()
                        args.putParcelable("attraction_group", group)
                        dialog.arguments = args
                    }
                }
                dialog?.show(f.childFragmentManager, "attraction_detail")
            }
            4 -> {
                val activity = target as LotteryResultActivity
                val response = payload as GetFestivalLotteriesResponse.LotteryResponse

                // If the activity already holds a lottery result, the confirm screen opens
                // directly. Otherwise the result is requested, and the consumer and error handler
                // deal with the response.
                val lotteryResult = activity.lotteryResult
                if (lotteryResult != null) {
                    val i = Intent(activity, LotteryResultConfirmActivity::class.java)
                    i.putExtra("get_lotteries_result_response", lotteryResult)
                    activity.startActivity(i)
                } else {
                    val d: Disposable = Api.call(
                        LotteryResultCaller(
                            response,
                            1
                        )
                    )
                        .subscribe(
                            LotteryResultConsumer(activity),
                            LotteryResultErrorHandler(activity)
                        )
                    // The request's subscription joins the activity's disposables so the activity
                    // can cancel it.
                    d.addTo(activity.disposables)
                }
            }
            5 -> {
                val dialog = target as Dialog
                val f = payload as SkipConfirmDialog

                dialog.dismiss()
                // The dialog is dismissed first. The skip is reported only if a listener is
                // attached.
                if (f.listener != null) f.listener!!.onSkipConfirmed()
            }
            6 -> {
                val adapter = target as PlaylistTrackAdapter
                val viewHolder = payload as RecyclerView.ViewHolder
                val position = (viewHolder as NumberedRowHolder).bindingAdapterPosition
                // An unbound holder reports NO_POSITION. The click then returns from onClick
                // without reading items.
                if (position == RecyclerView.NO_POSITION) return
                val track = adapter.items[position] as Track
                adapter.listener.onTrackSelected(track)
            }
            7 -> {
                val tracksAdapter = target as TrackListAdapter
                val viewHolder = payload as RecyclerView.ViewHolder
                val position = (viewHolder as NumberedRowHolder).bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return
                val item = tracksAdapter.items[position] as Track
                // Unlike branch 6, this listener also receives the clicked view, so view must be
                // non-null.
                tracksAdapter.listener.onTrackSelected(view!!, item)
            }
            8 -> {
                val data = target as FavoriteAdapter.SectionViewData
                val adapter = payload as FavoriteAdapter
                // A section type of 1 opens all albums and 2 opens all tracks. Any other type
                // ignores the click.
                when (data.sectionType) {
                    1 -> adapter.listener.onSeeAllAlbums()
                    2 -> adapter.listener.onSeeAllTracks()
                }
            }
            9 -> {
                val activity = target as RealEventListActivity
                val realEventInfo = payload as RealEventInfo

                val intent = Intent(activity, FestivalNoticeWebViewActivity::class.java)
                intent.putExtra("url", realEventInfo.notesUrl)
                intent.putExtra("label", realEventInfo.notesButtonText)
                activity.startActivity(intent)
            }
            10 -> {
                val f = target as ReservationResultConfirmFragment
                val winInfo = payload as ReservationResultResponse.WinInfo

                // The clicked view must be non-null, because its context supplies the clipboard
                // service and the toast.
                val context = view!!.context
                val texts = f.getString(R.string.label_reservation_result_id)
                val value = winInfo.gameUserId
                //クリップボードにIDをコピー
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip gets an empty label and holds only the game user id.
                val clip = ClipData.newPlainText("", value)
                clipboard.setPrimaryClip(clip)

                //お知らせトースト出力
                val toastMessage = """
                                $texts
                                $value
                                をコピーしました
                            """.trimIndent()
                val toast = Toast(context)
                // The layout is inflated with no parent, so it gets its parent layout params only
                // when the toast attaches it.
                val layout = f.layoutInflater.inflate(
                    R.layout.toast_photo_fix_background,
                    null
                )
                val toastText = layout
                    .findViewById<TextView>(R.id.text_set)
                toastText.text = toastMessage
                toast.view = layout
                toast.duration = Toast.LENGTH_SHORT
                // The toast is centred horizontally with no offset.
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                toast.show()
            }
            11 -> {
                val dialogFragment = target as ScheduleRefineDialogFragment
                val settings = payload as UserSettings

                // 表示カテゴリをリスナーに保存して、フィルタを適用
                for (id in ScheduleRefineDialogFragment.CHECKBOX_IDS) {
                    val checkbox = dialogFragment.layoutView.findViewById<View>(id) as CheckBox
                    dialogFragment.listener!!.getCategoryFilters()[checkbox.tag.toString()] =
                        checkbox.isChecked
                }

                val preferences = settings.preferences
                // A ScheduleCategoryFilter must already be stored under schedule_data, because the
                // !! throws when getObject returns null.
                val setting = (preferences
                    .getObject("schedule_data", null, dialogFragment.attachedContext) as ScheduleCategoryFilter?)!!
                // The stored filter takes the listener's updated map and is written back, so the
                // selection persists.
                setting.categoryEnabled = dialogFragment.listener!!.getCategoryFilters()
                preferences.putSecure(
                    "schedule_data",
                    setting, dialogFragment.attachedContext
                )

                // The schedule list is refreshed only after the new filters are saved, so it
                // redraws with them.
                dialogFragment.listener!!.getScheduleSource().notifyDataSetChanged()

                dialogFragment.animateDismiss()

            }
            else -> {
                val dialog = target as Dialog
                val f = payload as BackKeyExitDialog

                dialog.dismiss()
                // The host activity is finished only when the dialog is still attached to one.
                if (f.activity != null) {
                    f.activity!!.finish()
                }
            }
        }
    }
}
