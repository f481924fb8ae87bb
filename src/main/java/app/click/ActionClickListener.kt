/*
 * Routes one View click to one of many screens, picked by an integer kind that is fixed when the
 * listener is built, so a single class can serve many buttons. Each branch casts the untyped
 * target to the class its kind expects and calls into it. A target that does not match its kind
 * therefore fails with ClassCastException at click time, not when the listener is built. Some
 * kinds only forward the click, while others start activities, show dialogs or wire Rx
 * subscriptions onto the target's view model. Kinds with no working target throw
 * UnsupportedOperationException.
 */
package app.click

import android.content.Intent
import android.view.View
import androidx.preference.PreferenceManager
import app.dialog.BarcodeInputDialog
import app.dialog2.PlaylistDialog
import app.dialog2.TrackDialog
import app.festival.ConnectFragment
import app.festival.FestivalMapFragment
import app.festival.GoodsListFragment
import app.festival.barcode.LotteryErrorConsumer
import app.festival.barcode.LotteryStatusConsumer
import app.festival.barcode.SeatCancelDialogFragment
import app.databinding.GoodsDetailBinding
import app.player.PlayerFragment
import app.player.adapter.PlaylistAdapter
import app.scan.ManualInputListener
import ui.album.MiniPlayerFragment
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity
import jp.co.zenvanex.skycompass.archive.ArchiveStoryDetailActivity
import jp.co.zenvanex.skycompass.archive.ArchiveSummonDetailFragment
import jp.co.zenvanex.skycompass.archive.ArchiveRefineController
import jp.co.zenvanex.skycompass.checkin.activity.CheckInNoticeWebViewActivity
import jp.co.zenvanex.skycompass.festival.MapActivity
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultActivity
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultConfirmActivity
import jp.co.zenvanex.skycompass.festival.talkspot.CloseConfirmDialog
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotArActivity
import jp.co.zenvanex.skycompass.firstsetup.EulaFragment
import jp.co.zenvanex.skycompass.firstsetup.TutorialActivity
import jp.co.zenvanex.skycompass.firstsetup.TutorialFragment
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2
import jp.co.zenvanex.skycompass.livestream.LivestreamPrecautionsDialog
import jp.co.zenvanex.skycompass.player.activity.player.PlayerActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistJacketActivity
import jp.co.zenvanex.skycompass.push.PushListAdapter
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity
import jp.co.zenvanex.skycompass.widget.ContactDialogFragment

/**
 * The target is kept as Any? and is only read inside onClick, so whoever builds the listener must
 * pair each id with the right target type.
 */
class ActionClickListener(val target: Any?, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any id above 28, or any negative id, falls through to the else branch.
        when(id) {
            // media3-ui's PlayerControlView keeps its text-track adapter private; no screen builds kind 0.
            0 -> throw UnsupportedOperationException("PlayerControlView text tracks")
            // The YouTube controller view stands nowhere in the code (GalleryAdapter builds kind 1 with
            // four arguments, which this class does not take).
            1 -> throw UnsupportedOperationException("MediaControllerView")
            2 -> {
                val galleryDetail = target as ArchiveGalleryDetailActivity
                galleryDetail.finishWithResult()
            }
            3 -> {
                val vc = target as ArchiveRefineController
                // Passes the clicked view on to the controller's own favorite-off listener, which
                // then receives the same View argument.
                vc.favoriteOffClick.onClick(v)
            }
            4 -> {
                val detail = target as ArchiveStoryDetailActivity
                detail.applyFavoriteState(true, true)
            }
            5 -> {
                val fragment = target as ArchiveSummonDetailFragment
                // Kind 4 passes true for both flags, while this branch passes false for the first
                // flag and true for the second.
                fragment.setFavorite(false, true)
            }
            6 -> {
                val activity = target as CheckInNoticeWebViewActivity
                // Looks for a shown dialog by tag first, so a second tap does not stack a second
                // contact dialog; a new one is created only when none is found.
                val fragment = activity.supportFragmentManager
                    .findFragmentByTag("ContactDialogFragment") as ContactDialogFragment?
                if (fragment == null) {
                    val dialog = ContactDialogFragment.Factory.newInstance()
                    dialog.showSingle(activity.supportFragmentManager)
                }
            }
            7 -> {
                val binding = target as GoodsDetailBinding
                binding.pager.let { pager ->
                    pager.currentItem = (pager.currentItem - 1)
                        .let { if (it >= 0) it else 0 }
                }
            }
            8 -> {
                val fragment = target as GoodsListFragment
                // Builds a new builder from the applied filter's refine parameters and favorite
                // flag, so only this copy has its favorite flag cleared.
                val b = fragment.appliedFilter.let {
                    GoodsListFragment.GoodsListBuilder(it.refineParams, it.isFavorite)
                }
                b.isFavorite = false
                // Tells the builder's observers that the property with this id changed, before the
                // filtered goods are requested with the builder.
                b.notifyPropertyChanged(64)
                fragment.getFilteredGoods(b)
            }
            9 -> {
                val activity = target as MapActivity
                activity.refreshCurrentTab()
            }
            10 -> {
                // FestivalMapFragment's map parameters hold no stamp-location flag; no screen builds kind 10.
                throw UnsupportedOperationException("stamp locations")
            }
            11 -> {
                val fragment = target as ConnectFragment
                val context = fragment.context
                val i = Intent(context, ConnectWebViewActivity::class.java)
                fragment.startActivity(i)
                // Called right after startActivity so the cross-fade replaces the default
                // transition for this launch.
                fragment.requireActivity().overridePendingTransition(
                    R.anim.cross_fade_in,
                    R.anim.cross_fade_out
                )
            }
            12 -> {
                val activity = target as ContinuousCaptureActivity
                // Clears the earlier start subscriptions before subscribing again, so repeated
                // taps leave one subscription to finishLoadBarcodeStream in startDisposables.
                activity.viewModel.startDisposables.clear()

                // The status consumer gets each emitted item and the error consumer gets the
                // stream's error; both are given the same view model.
                activity.viewModel.finishLoadBarcodeStream
                    .subscribe(
                        LotteryStatusConsumer(activity.viewModel),
                        LotteryErrorConsumer(
                            activity.viewModel
                        )
                    )
                    .addTo(activity.viewModel.startDisposables)

                val dialog = BarcodeInputDialog()
                // This subscription goes into the activity's disposables, not the view model's
                // startDisposables, so the clear above does not drop it.
                dialog.observeResult(activity.supportFragmentManager)
                    .subscribe(ManualInputListener(activity, dialog))
                    .addTo(activity.disposables)
            }
            13 -> {
                val activity = target as LotteryResultActivity
                activity.returnToMap()
            }
            14 -> {
                val activity = target as LotteryResultConfirmActivity
                // Makes a new dialog on every tap and shows it under its TAG; unlike kind 6, it
                // does not first look for an existing one.
                SeatCancelDialogFragment()
                    .show(activity.supportFragmentManager, SeatCancelDialogFragment.TAG)
            }
            15 -> {
                val activity = target as TalkSpotArActivity
                // The dialog is shown with a null tag, so it cannot later be found by tag.
                CloseConfirmDialog().show(activity.supportFragmentManager, null)
            }
            16 -> {
                val fragment = target as EulaFragment
                // The fragment's listener has to be set before this click, because the !! throws
                // NullPointerException when it is null.
                fragment.listener!!.onEulaClosed()
            }
            17 -> {
                // only the type of the target is checked here
                target as TutorialActivity
            }
            18 -> {
                val fragment = target as TutorialFragment
                // The clicked view must be non-null here, because it is unwrapped with !! before
                // the fragment gets it.
                fragment.onClick(v!!)
            }
            19 -> {
                val activity = target as AlraVioMainActivity
                activity.handleExit()
            }
            20 -> {
                val view = target as SelectedGridItemListView
                view.listener.onSelectionCleared()
            }
            // The precautions dialog closes itself and LiveStreamViewModel2 has no confirmation subject;
            // no screen builds kind 21.
            21 -> throw UnsupportedOperationException("precautions confirmed")
            22 -> {
                val activity = target as PlaylistEditActivity
                // Launches through the activity's registered launcher, so the picked result comes
                // back to that launcher's callback, with the current jacket sent under KEY_JACKET.
                val launcher = activity.thumbnailPickerLauncher
                val intent = Intent(activity, PlaylistJacketActivity::class.java)
                    .putExtra("KEY_JACKET", activity.jacket)
                launcher.launch(intent)
            }
            23 -> {
                val adapter = target as PlaylistAdapter
                adapter.listener.onAddPlaylistClick()
            }
            24 -> {
                val fragment = target as MiniPlayerFragment
                val intent = Intent(fragment.activity, PlayerActivity::class.java)
                fragment.activity?.startActivity(intent)
            }
            25 -> {
                // 再生ボタン
                val fragment = target as PlayerFragment
                val serviceImpl = fragment.playerController.service
                // Playback counts as playing only when a service is present and its inner service
                // reports isPlaying. With no service, the else branch runs: the safe call skips
                // resumePlayback, but the icon still changes to the stop image.
                val isPlaying = serviceImpl != null && serviceImpl.mServiceImpl.isPlaying()
                val pic = fragment.playerController
                if (isPlaying) {
                    pic.service?.pausePlayback()
                    // The icon shows what the next tap will do: after a pause it shows play, and
                    // after a resume it shows the stop image.
                    fragment.binding.playButton.setImageResource(R.drawable.icon_play_l)
                } else {
                    pic.service?.resumePlayback()
                    fragment.binding.playButton.setImageResource(R.drawable.icon_play_stop_l)
                }
                // The service is read again after the toggle, and the album art is refreshed only
                // while its notification is shown.
                val playerService = fragment.playerController.service
                if (playerService != null && playerService.notificationShown) {
                    playerService.updateAlbumArt()
                }
            }
            26 -> {
                // Any Runnable can be the target here; the name popupMenu does not limit what it
                // runs.
                val popupMenu = target as Runnable
                popupMenu.run()
            }
            27 -> {
                val dialog = target as PlaylistDialog
                // As with kind 28, the view is unwrapped with !!, so v must be non-null for the
                // dialog's own onClick.
                dialog.onClick(v!!)
            }
            28 -> {
                val dialog = target as TrackDialog
                dialog.onClick(v!!)
            }
            else -> {
                // PushListAdapter reports item clicks with their index and URL itself; no screen builds
                // another kind.
                throw UnsupportedOperationException("push item")
            }
        }
    }
}
