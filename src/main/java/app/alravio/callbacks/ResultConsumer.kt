/*
 * An RxJava Consumer that routes each emitted value to a screen chosen by kind, casting both
 * target and the value to the types that kind expects; a mismatch throws ClassCastException. Kind
 * 0 applies a loaded layout to the main activity and rebuilds its layers and selector icons. Kind
 * 1 turns a stamp list response into PlacedItems and syncs the already-selected stamps with it.
 * Kind 2 throws. Kind 3 updates a player's seek bar and time labels from a position/size pair.
 * Every other kind fills the schedule editor's artwork map and adds its edit fragment if it is
 * absent.
 */
package app.alravio.callbacks

import android.content.ComponentName
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher
import app.dialog.SnackbarFactory
import app.livestream.epoxy.replaceFragmentWithTag
import app.player.PlayerFragment
import app.player.ui.PlaylistAdapter
import app.schedule.PrivateEditClickListener
import app.response.ResponsePair
import com.unity3d.player.R
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetStampResponse
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectStampActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectStampActivity.StampListSubscribeTask
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.alravio.entity.PoseShadowObject
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import jp.co.zenvanex.skycompass.schedule.ArtworkItem
import jp.co.zenvanex.skycompass.schedule.ArtworkItemsResponse
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment
import jp.co.zenvanex.skycompass.schedule.SchedulePrivateEditActivity
import ui.decor.Triple
import java.util.Collections

class ResultConsumer(val target: Any, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
            val `activity` = target as AlraVioMainActivity
                val layout = t as AlraVioLayout
                // currentLayout is assigned first because updateBackground and setCurrentLayout
                // below read it. The !! cannot fail here, since the value was just cast to a
                // non-null AlraVioLayout.
                `activity`.currentLayout = layout
                `activity`.updateBackground()
                val enableView = `activity`.getModel().modified
                `activity`.binding.saveBar.setSaveButtonBlue(enableView)
                `activity`.binding.layoutObjectLayer.setCurrentLayout(
                    `activity`.currentLayout!!
                )

                val layoutObjectLayer = `activity`.binding.layoutObjectLayer
                // Characters and stamps are bound only after the layer has received the new
                // layout.
                layoutObjectLayer.bindCharacters()
                layoutObjectLayer.bindStamps()

                // セレクターアイコンのセットアップ
                var i = 0
                // Each icon gets its position as its index (the third icon gets 2), and they all
                // share the click code 22.
                for (selectorIcon in `activity`.selectorIcons) {
                    selectorIcon.setIconIndex(i)
                    selectorIcon.setOnClickListener(ClickDispatcher(`activity`, 22))
                    i++
                }
                `activity`.updateSelectorEnabled()
                `activity`.updateSelectorIcons()
                `activity`.showProgress()
        return
            }
            1 -> {
            val `activity` = target as AlraVioSelectStampActivity
                val response = t as ApiResponse<*>
                // When offline, a snackbar with a StampListSubscribeTask is shown, but the body is
                // still processed below.
                if (response.headers.isOffline) {
                    `activity`.showSnackbar(StampListSubscribeTask(`activity`))
                }
                val body = response.body as GetStampResponse
                val placedItems: ArrayList<PlacedItem> = ArrayList<PlacedItem>()
                for (stamp in body.stamps) {
                    ArrayList<Any>()
                    val shadoww = ArrayList<PoseShadowObject>()
                    val itemId = stamp.id
                    val iconUrl = stamp.icon
                    val imageUrls = Collections.singletonList<String>(stamp.url)
                    var length = 0.0f
                    var partial = false
                    // When the activity was started by CollageActivity, new stamps start at (50,
                    // 50) with flipped set to true. Otherwise they start at (0, 0) unflipped.
                    // callingActivity is non-null only for activities started for a result.
                    if (ComponentName(`activity`.applicationContext, CollageActivity::class.java) == `activity`
                            .callingActivity
                    ) {
                        length = 50.0f
                        partial = true
                    }
                    val item = PlacedItem()
                    item.itemId = itemId
                    item.positionX = length
                    item.positionY = length
                    item.scale = 1.0f
                    item.imageIndex = 0
                    item.layer = 1
                    item.label = ""
                    item.iconUrl = iconUrl
                    item.imageUrls = imageUrls
                    item.memo = ""
                    item.kind = 1
                    item.sortOrder = 0
                    item.isSelected = false
                    item.poses = shadoww
                    item.shadowIndex = 0
                    item.flipped = partial
                    placedItems.add(item)
                    // An item is marked selected if any stamp already in selectedStamps has the
                    // same itemId. Matching duplicates just set it true again.
                    for (selectedItem in `activity`.selectedStamps) {
                        if (item.itemId == selectedItem.itemId) {
                            item.isSelected = true
                        }
                    }
                }
                `activity`.stampListFragment.setItems(placedItems)
                val targetList: List<GetStampResponse.Stamp> = body.stamps
                // Each selected stamp's iconUrl is refreshed from the matching response stamp. A
                // selected id that is missing from the response makes check(false) throw
                // IllegalStateException, with the id in the message.
                for (item in `activity`.selectedStamps) {
                    val t = targetList.find { n -> n.id == item.itemId }
                    if (t !== null) {
                        item.iconUrl = t.icon
                    } else {
                        check(false) {
                            "id 見つからない" + item.itemId
                        }
                    }
                }
                (`activity`.binding.contentView as SelectedGridItemListView)
                    .setSelectedItems(`activity`.selectedStamps)
                return
            }
            2 -> {
                // The playlist screen this case was written for (a fragment holding the track list
                // as trackList) stands nowhere in the tree, and nothing builds kind 2.
                throw UnsupportedOperationException("kind 2")
            }
            3 -> {
            val `activity` = target as PlayerFragment
                val responses = t as ResponsePair<*, *>
                val position = responses.first as Int
                val totalSize = responses.second as Int
                val duration = `activity`.playerController.duration
                val seekBar = `activity`.binding.seekBar as SeekBar
                // The multiplication is done in Long before dividing. For example, max 1000,
                // position 30000 and duration 120000 give progress 250.
                val progress = (seekBar.max.toLong() * position / duration).toInt()
                seekBar.progress = progress
                // The secondary bar is ten times totalSize, so a size of 25 gives 250.
                seekBar.secondaryProgress = totalSize * 10
                val currentTime = `activity`.listHolder.formatDuration(
                    `activity`.requireContext(),
                    position.toLong()
                )
                val totalTime = `activity`.listHolder.formatDuration(
                    `activity`.requireContext(),
                    duration
                )
                `activity`.binding.currentTime.text = currentTime
                `activity`.binding.totalTime.text = totalTime
                return
            }
            else -> {
            val `activity` = target as SchedulePrivateEditActivity
                val response = t as ApiResponse<ArtworkItemsResponse>
                // The progress layout is hidden before the offline check, so it disappears whether
                // or not the snackbar appears.
                `activity`.progressLayout.visibility = View.GONE
                if (response.headers.isOffline) {
                    val rootView = `activity`.findViewById<View>(android.R.id.content)
                    SnackbarFactory.makeSnackbar(
                        PrivateEditClickListener(`activity`), rootView
                    ).show()
                }
                val artworks = response.body.items
                val artworkTags: HashMap<String, ArtworkItem> = `activity`.requestTags
                // requestTags is emptied and rebuilt keyed by imageID. If two artworks share an
                // imageID, the later one wins.
                artworkTags.clear()
                for (artwork in artworks) {
                    artworkTags[artwork.imageID] = artwork
                }
                // Only a schedule with no image gets a default: the artwork keyed "1", or null if
                // there is none.
                if (`activity`.editedSchedule.getImage() == null) {
                    val image = artworkTags["1"] as ArtworkItem?
                    `activity`.editedSchedule.setImage(image)
                }

                // The edit fragment is added only when no fragment with this tag exists, so
                // repeated results do not stack copies.
                if (`activity`.getSupportFragmentManager().findFragmentByTag(
                        "SchedulePrivateEditFragment"
                    ) == null
                ) {
                    val fragment = ScheduleEditFragment()
                    fragment.arguments = Bundle()
                    replaceFragmentWithTag(
                        R.id.content, `activity`, fragment, "SchedulePrivateEditFragment"
                    )
                }
                return
            }
        }

    }
}
