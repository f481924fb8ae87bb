/*
 * Sends clicks from many screens through one listener: the integer kind picks a branch, and that
 * branch casts the stored target to the type it expects and calls into it. A wrong pairing of
 * target and kind fails with ClassCastException only when the view is clicked, not when the
 * listener is built. Kinds 0 to 3, 5, 12, 14, 17, 20 and 24 throw UnsupportedOperationException.
 * Any kind not listed, including negative values and values above 28, falls through to the
 * repeat-mode toggle for a PlayerFragment.
 */
package app.click

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.anniversary.AnniversaryIllustDetailActivity
import jp.co.zenvanex.skycompass.archive.ArchiveCharacterDetailFragment
import jp.co.zenvanex.skycompass.archive.ArchiveMapSection
import jp.co.zenvanex.skycompass.archive.ArchiveRefineController
import jp.co.zenvanex.skycompass.archive.ArchiveStoryDetailActivity
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.collage.FavoriteLayoutConsumer
import jp.co.zenvanex.skycompass.festival.FestivalMenuView
import jp.co.zenvanex.skycompass.festival.FestivalNoticeWebViewActivity
import jp.co.zenvanex.skycompass.festival.FullScreenImageActivity
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultConfirmActivity
import jp.co.zenvanex.skycompass.home.HomeNotificationsCacheModel
import jp.co.zenvanex.skycompass.home.HomeNotificationsFragment
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity
import jp.co.zenvanex.skycompass.alravio.ViewLayerFooter
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage
import jp.co.zenvanex.skycompass.alravio.customview.LayoutObjectSelecterIcon
import jp.co.zenvanex.skycompass.firstsetup.TitleFragment
import jp.co.zenvanex.skycompass.firstsetup.TutorialFragment
import jp.co.zenvanex.skycompass.livestream.ChatInputFragment
import jp.co.zenvanex.skycompass.livestream.LiveStreamTopActivity
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import app.checkin.CheckInHistoryFragment
import app.collage.callbacks.CollageErrorConsumerThree
import app.dialog.ZoomImageFragment
import app.festival.AttractionDetailDialog
import app.festival.GoodsRefineSelectItem
import app.festival.ReservationCreatedDialog
import app.festival.barcode.SeatCancelDialogFragment
import app.player.PlayerFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ui.album.MiniPlayerFragment
import ui.album.SelectPlaylistFragment

/**
 * Single shared [View.OnClickListener] that dispatches on [kind] to the click handling for [target].
 * Each `kind` branch casts [target] to its own concrete type.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST", "LongMethod", "MaxLineLength", "CyclomaticComplexMethod")
    override fun onClick(view: View) {
        // The ranges and constants do not overlap, so each kind reaches exactly one branch.
        when (kind) {
            // Kinds 0 and 1 ran media3-ui's PlayerControlView internals (private in media3-ui 1.8.0), kind 2
            // a popup layout holder and kind 3 a YouTube controller view that stand nowhere in the code;
            // no screen builds them.
            in 0..3 -> throw UnsupportedOperationException("ClickDispatcher kind $kind")
            4 -> {
                val activity = target as AnniversaryIllustDetailActivity
                // Shows the current item's image in a zoom dialog on the activity's fragment
                // manager; with a null tag, the dialog cannot later be looked up by tag.
                ZoomImageFragment.newInstanceDefault(
                    activity.displayItem.value.imageUrl,
                    3,
                ).show(
                    activity.supportFragmentManager,
                    null,
                )
            }
            // ArchiveCharacterDetailFragment reports changes through its own component; no screen builds
            // kind 5.
            5 -> throw UnsupportedOperationException("character detail change")
            // Forwards the clicked view unchanged, so refineClick handles it as if it had been
            // registered on the view directly.
            6 -> {
                (target as ArchiveRefineController).refineClick.onClick(view)
            }
            7 -> {
                val activity = target as ArchiveStoryDetailActivity
                activity.applyFavoriteState(false, true)
            }
            8 -> {
                val section = target as ArchiveMapSection
                // Swaps the point toggle to its off state before hiding the individual points.
                section.binding.pointButtonOn.visibility = View.GONE
                section.binding.pointButtonOff.visibility = View.VISIBLE
                // Every point indicator is hidden; entries whose view is null are skipped by the
                // safe call.
                for (indicator in section.pointViews) {
                    indicator.view?.visibility = View.GONE
                }
            }
            // The fragment's listener must be set before the click, or the !! throws
            // NullPointerException.
            9 -> {
                (target as CheckInHistoryFragment).listener!!.retry()
            }
            // The subscription's disposable goes into the activity's disposables, so clearing that
            // container also drops this layout fetch. Results and errors go to consumers that hold
            // the activity.
            10 -> {
                (target as CollageActivity).viewModel
                    .fetchLayoutData(intArrayOf(1))
                    .subscribe(FavoriteLayoutConsumer(target), CollageErrorConsumerThree(target))
                    .addTo(target.disposables)
            }
            11 -> {
                // Advance one page, staying on the last page.
                val pager = (target as AttractionDetailDialog).binding.pager
                // Steps forward one page but clamps at the end. With 3 pages on page 2, nextPage
                // is 3 and lastPage is 2, so it stays on 2.
                val nextPage = pager.currentItem + 1
                // With no adapter, the count defaults to 1, so lastPage is 0 and the pager is set
                // to page 0.
                val lastPage = (pager.adapter?.count ?: 1) - 1
                pager.currentItem = if (nextPage > lastPage) lastPage else nextPage
            }
            // FestivalMenuView selects its tabs itself; no screen builds kind 12.
            12 -> throw UnsupportedOperationException("festival menu tab")
            13 -> (target as FullScreenImageActivity).finish()
            // GoodsRefineSelectItem toggles itself; no screen builds kind 14.
            14 -> throw UnsupportedOperationException("goods refine item")
            15 -> {
                (target as ReservationCreatedDialog).dismiss()
            }
            16 -> {
                (target as LotteryResultConfirmActivity).openMapTab()
            }
            // SeatCancelDialogFragment confirms through its own button listener; no screen builds kind 17.
            17 -> throw UnsupportedOperationException("seat cancel")
            // The fragment's listener must be set before the click, or the !! throws
            // NullPointerException.
            18 -> {
                (target as TitleFragment).listener!!.onShowEula()
            }
            // Hands the click back to the fragment's own onClick with the original view.
            19 -> {
                (target as TutorialFragment).onClick(view)
            }
            // HomeNotificationsFragment closes itself; no screen builds kind 20.
            20 -> throw UnsupportedOperationException("home notifications close")
            21 -> {
                (target as AlraVioFavoriteActivity).hideNameEdit()
            }
            22 -> {
                val activity = target as AlraVioMainActivity
                // Here the clicked view itself, not target, must be a LayoutObjectSelecterIcon.
                val selector = view as LayoutObjectSelecterIcon
                if (selector.selected) {
                    // iconIndex must be a valid position in objectViewList, and the view at that
                    // position must be a CustomCharaImage, or the lookup or cast throws.
                    val customCharaImage = activity.binding.objectLayer.objectViewList[selector.iconIndex] as CustomCharaImage
                    // An image slot with no drawable is ignored, so empty slots are never
                    // selected.
                    if (customCharaImage.drawable != null) {
                        activity.model.selectObject(selector.iconIndex)
                    }
                }
            }
            23 -> {
                val button = target as ViewLayerFooter
                // The footer's listener receives the clicked view and must be set before the
                // click, or the !! throws.
                button.listener!!.footerButton(view)
            }
            // ChatInputFragment shows its info dialog itself; no screen builds kind 24.
            24 -> throw UnsupportedOperationException("chat info")
            25 -> {
                val activity = target as LiveStreamTopActivity
                // Opens the web view screen, passing the notes URL and a localized label as string
                // extras under the "url" and "label" keys.
                Intent(activity, FestivalNoticeWebViewActivity::class.java).also { intent ->
                    intent.putExtra("url", activity.info.notesUrl)
                    intent.putExtra(
                        "label",
                        activity.getString(R.string.label_livestream_notes),
                    )
                    activity.startActivity(intent)
                }
            }
            26 -> {
                val activity = target as AlbumDetailActivity
                activity.onClickButton(view)
            }
            // If the player service is not bound, the safe call makes this click do nothing.
            27 -> {
                (target as MiniPlayerFragment).audioPlayerController.service?.skipNext()
            }
            // Without a listener this click is a no-op.
            28 -> {
                (target as SelectPlaylistFragment).listener?.onDismiss()
            }
            else -> {
                // This branch cycles the player's repeat mode.
                val playerFragment = target as PlayerFragment
                val playerController = playerFragment.playerController
                val service = playerController.service
                // The current mode comes from the live service when it is bound, otherwise from
                // the controller's cached playerState.
                val repeatMode = if (service != null) {
                    val impl = service.mServiceImpl
                    // Locks on the service implementation so the read does not interleave with
                    // other code holding the same lock.
                    synchronized(impl) { impl.repeatMode }
                } else {
                    playerController.playerState.repeatMode
                }
                // The cycle is OFF to ONE, ONE to ALL, and everything else to OFF. For example,
                // REPEAT_MODE_ONE becomes REPEAT_MODE_ALL.
                val newRepeatMode = when (repeatMode) {
                    Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ONE
                    Player.REPEAT_MODE_ONE -> Player.REPEAT_MODE_ALL
                    else -> Player.REPEAT_MODE_OFF
                }
                // With no service, the new mode is not applied, but the icon is still refreshed on
                // the next line.
                playerController.service?.setRepeatMode(newRepeatMode)
                playerFragment.updateRepeatIcon()
                playerFragment.playerController.service?.let {
                    // Album art is refreshed only while the playback notification is shown.
                    if (it.notificationShown) {
                        it.updateAlbumArt()
                    }
                }
            }
        }
    }
}
