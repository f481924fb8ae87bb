package app.festival

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapters.TrackListAdapter
import app.festival.barcode.ReLotteryDialogFragment
import app.festival.capture.TalkSpotAdapter
import adapter.SelectableGridAdapter
import adapters.SelectableGridAdapter as SelectableGridAdapter2
import app.player.ItemSelectFragment
import app.player.adapter.FavoriteAdapter
import app.player.viewholder.NumberedRowHolder
import app.player.viewholder.ThumbnailRowHolder
import app.archive.ArchiveItem
import track.Track
import app.player.ui.PlaylistAdapter
import app.realevent.festival.RealEventInfo
import app.realevent.festival.RealEventListAdapter
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event
import jp.co.zenvanex.skycompass.festival.MapActivity
import jp.co.zenvanex.skycompass.alravio.SelectableGridFragment
import jp.co.zenvanex.skycompass.player.activity.playlist.ImagePreviewActivity

// Click listener shared by several lists and dialogs; `kind` selects the action,
// `target` and `arg0` carry the objects that action works on.
internal class ClickDispatcher(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg0: Any?
) : View.OnClickListener {
    /**
     * Each kind expects fixed types in target and arg0. A mismatched pair throws
     * ClassCastException only when the view is clicked, not when the listener is built.
     */
    override fun onClick(v: View) {
        when (kind) {
            // kind=0: attraction row clicked
            0 -> {
                val adapter = target as AttractionAdapter
                val item = arg0 as GetFestivalResponse.AttractionResponse
                adapter.onItemClick?.invoke(item)
            }
            // kind=1: enquete row clicked
            1 -> {
                // The enquete tab and its status type stand nowhere in the tree, and nothing builds
                // kind 1.
                throw UnsupportedOperationException("kind 1")
            }
            // kind=2: dismiss the dialog and open the lottery tab of the map
            2 -> {
                val dialog = target as Dialog
                val fragment = arg0 as ReLotteryDialogFragment
                // The dialog is closed first, so it is already gone when MapActivity comes to the
                // front.
                dialog.dismiss()
                Intent(dialog.context, MapActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP reuses a running MapActivity, delivering the
                    // extras to onNewIntent and finishing activities above it, instead of stacking
                    // a new map.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("toLotteryTab", true)
                    putExtra("refreshLotteryTab", true)
                }.let(fragment::startActivity)
            }
            // kind=3: event row clicked
            3 -> {
                // A null event makes the click do nothing. The clicked view is handed on with the
                // event.
                val event = target as Event?
                val adapter = arg0 as TalkSpotAdapter
                if (event != null) {
                    adapter.onSpotClick(event, v)
                }
            }
            // kind=4: selectable grid item clicked
            4 -> {
                val pager = target as SelectableGridAdapter
                val state = arg0 as SelectableGridAdapter.SelectableItem
                (pager.mListener as SelectableGridFragment).listener.addItem(state)
            }
            // kind=5: return the previewed item as the result and close
            5 -> {
                val host = target as ImagePreviewActivity
                // The item may be null, and the result is still RESULT_OK.
                val item = arg0 as ArchiveItem?
                host.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("KEY_SELECT_ITEM", item)
                )
                host.finish()
            }
            // kind=6: playlist track clicked
            6 -> {
                val adapter = target as PlaylistAdapter
                val holder = arg0 as RecyclerView.ViewHolder
                run {
                    // The position is read at click time, not at bind time, so it matches the
                    // row's current place after inserts or removals.
                    val pos = (holder as NumberedRowHolder).bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION) return
                    // This throws if the item at that position is not a Track.
                    val e = adapter.items[pos] as Track
                    adapter.listener.onTrackClick(v, e)
                }
            }
            // kind=7: archive item clicked
            7 -> {
                val controller = target as SelectableGridAdapter2
                val item = arg0 as ArchiveItem
                (controller.listener as ItemSelectFragment).listener.onItemClick(item)
            }
            // kind=8: track list row clicked
            8 -> {
                val adapter = target as TrackListAdapter
                val holder = arg0 as RecyclerView.ViewHolder
                run {
                    val pos = (holder as ThumbnailRowHolder).bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION) return
                    val e = adapter.items[pos] as Track
                    adapter.listener.onItemClick(v, e)
                }
            }
            // kind=9: favorite track clicked
            9 -> {
                val adapter = target as FavoriteAdapter
                val entry = arg0 as Track
                adapter.listener.onTrackClick(v, entry)
            }
            // other kinds: real event row clicked
            else -> {
                val adapter = target as RealEventListAdapter
                val event = arg0 as RealEventInfo
                adapter.onItemClick(event)
            }
        }
    }
}
