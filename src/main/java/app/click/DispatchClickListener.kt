/*
 * Routes a click to one of many screens by an integer kind fixed at construction: onClick casts
 * `target` to the class that kind expects and runs that screen's action, such as starting an
 * activity, dismissing a dialog, paging, emitting to a view model or toggling playback. The kind
 * and target must match, or the cast throws ClassCastException when clicked. A few kinds throw
 * UnsupportedOperationException instead of acting, and every kind outside 0–28, negatives
 * included, falls to the else branch, which expects a PlaylistOptionsDialog.
 */
package app.click

import android.view.View
import app.collage.callbacks.CollageErrorConsumerTwo
import app.dialog2.PlaylistOptionsDialog
import app.festival.AttractionDetailDialog
import app.festival.FestivalCheckinFragment
import app.festival.FestivalViewModel2
import app.festival.ReservedListFragment
import app.festival.barcode.LotteryNotExistDialog
import app.festival.barcode.SeatCancelDialogFragment
import app.alravio.callbacks.PosePreviewFragment
import app.alravio.callbacks.StampPreviewFragment
import ui.album.MiniPlayerFragment
import ui.album.SelectPlaylistFragment
import festival.reading.ReadingFragment
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.archive.ArchiveMapSection
import jp.co.zenvanex.skycompass.archive.ArchiveSummonDetailFragment
import jp.co.zenvanex.skycompass.archive.ArchiveWorldDetailActivity
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.collage.SelectLayoutConsumer
import jp.co.zenvanex.skycompass.festival.MapActivity
import jp.co.zenvanex.skycompass.festival.MyCodeActivity
import jp.co.zenvanex.skycompass.festival.reading.ReadingMainActivity
import jp.co.zenvanex.skycompass.firstsetup.TitleFragment
import jp.co.zenvanex.skycompass.firstsetup.TutorialFragment
import jp.co.zenvanex.skycompass.alravio.SelectableCharacterGridFragment
import jp.co.zenvanex.skycompass.livestream.ChatInputFragment
import jp.co.zenvanex.skycompass.livestream.LiveStreamTutorialFragment
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2
import jp.co.zenvanex.skycompass.livestream.LivestreamPrecautionsDialog
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistJacketActivity
import jp.co.zenvanex.skycompass.push.PushMainActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/** `type` で処理を切り替えるクリックリスナー。
 *  `target` はクリック時の処理対象となるインスタンス。 */
class DispatchClickListener(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : View.OnClickListener {
    /**
     * `v` is nullable, but kinds 18, 26 and the else branch forward it with `!!`, so a null view
     * throws there; the other kinds ignore it.
     */
    override fun onClick(v: View?) {
        when (type) {
            // media3-ui's PlayerControlView keeps this handler private; no screen builds kind 0.
            0 -> throw UnsupportedOperationException("PlayerControlView")
            // The popup layout holder stands nowhere in the code and no screen builds kind 1.
            1 -> throw UnsupportedOperationException("PopupLayoutHolder")
            // The intent is built on the application context but started from the activity itself.
            2 -> { val t = target as MainActivity; t.startActivity(android.content.Intent(t.applicationContext, PushMainActivity::class.java)) }
            // ArchiveFragment stands nowhere in the code and no screen builds kind 3.
            3 -> throw UnsupportedOperationException("ArchiveFragment")
            4 -> { val t = target as ArchiveSummonDetailFragment; t.host.close() }
            // Passes two fixed `true` flags whose meaning lives in ArchiveWorldDetailActivity.
            5 -> { val t = target as ArchiveWorldDetailActivity; t.setFavorite(true, true) }
            // Swaps the off button for the on button and shows every point view; entries whose
            // view is null are skipped by the safe call.
            6 -> {
                val t = target as ArchiveMapSection
                t.binding.pointButtonOff.visibility = View.GONE
                t.binding.pointButtonOn.visibility = View.VISIBLE
                for (point in t.pointViews) point.view?.visibility = View.VISIBLE
            }
            // The loader's returned disposable joins the activity's set, so the request is
            // cancelled together with the rest of that set.
            7 -> { val t = target as EventCheckInListActivity.ListenerHolder; t.activity.disposables.add(t.activity.eventLoader.loadEvents(t.activity.callback, t.activity.collaboration)) }
            8 -> {
                val t = target as CollageActivity
                // Results go to SelectLayoutConsumer and errors to CollageErrorConsumerTwo; the
                // subscription is then tied to the activity's disposables.
                val it = t.viewModel.fetchLayoutData(intArrayOf(1)).subscribe(SelectLayoutConsumer(t), CollageErrorConsumerTwo(t))
                it.addTo(t.disposables)
            }
            9 -> {
                val t = target as AttractionDetailDialog
                val pager = t.binding.pager
                // Steps the pager back one page, clamped at the first: from page 3 it goes to 2,
                // and from page 0 the computed −1 becomes 0.
                val position = pager.currentItem - 1
                pager.currentItem = if (position >= 0) position else 0
            }
            10 -> {
                // MapActivity's binding holds no store link and no screen builds kind 10.
                throw UnsupportedOperationException("map store link")
            }
            11 -> { val t = target as MyCodeActivity; t.onBackPressed() }
            12 -> { val t = target as FestivalCheckinFragment; t.startActivity(android.content.Intent(t.context, EventCheckInListActivity::class.java)) }
            13 -> {
                val t = target as ReservedListFragment
                val viewModel = t.viewModel
                // `emit` suspends, so it runs in a coroutine on the view model's scope, which does
                // not end with the fragment.
                viewModel.viewModelScope.launch { viewModel.myCodeRequestChannel.emit(Unit) }
            }
            // The dialog is dismissed first, then the cancel event is offered with `tryEmit`,
            // which does not suspend.
            14 -> { val t = target as LotteryNotExistDialog; t.dismiss(); t.viewModel.cancelLotteryEvent.tryEmit(Unit) }
            15 -> { val t = target as SeatCancelDialogFragment; t.dismiss() }
            16 -> {
                val t = target as ReadingFragment
                val intent = android.content.Intent(t.requireContext(), ReadingMainActivity::class.java)
                intent.putExtra("IS_PHASE", t.phase)
                // If the festival value or its reading is null, the intent carries only the phase
                // and festival id.
                val data = t.viewModel.festival.value
                val reading = data?.reading
                if (reading != null) {
                    intent.putExtra("IS_URL", UrlBuilder.buildMediaUri(reading.url).toString())
                    val images = ArrayList<String>()
                    // The image ids are added in this fixed order: most-fought character, pushed
                    // character, most-defeated boss, first event.
                    val ids = arrayOf(reading.mostFightCharacterId, reading.pushedCharacterId, reading.mostDefeatedBossId, reading.firstEventId)
                    for (id in ids) images.add(id)
                    intent.putStringArrayListExtra("IS_IMAGES", images)
                }
                intent.putExtra("IS_FESS_ID", t.viewModel.festivalId)
                t.startActivity(intent)
                // Plays `enter_top` for the incoming screen, and the 0 means no exit animation for
                // this one.
                t.requireActivity().overridePendingTransition(R.anim.enter_top, 0)
            }
            // Throws NullPointerException if no listener has been set.
            17 -> { val t = target as TitleFragment; t.listener!!.onStartClicked() }
            18 -> { (target as TutorialFragment).onClick(v!!) }
            19 -> { val t = target as PosePreviewFragment; t.dismiss() }
            // Lets any screen supply a plain Runnable instead of adding a new kind.
            20 -> { (target as Runnable).run() }
            21 -> { (target as SelectableCharacterGridFragment).callbacks.onRefine() }
            22 -> { val t = target as StampPreviewFragment; t.dismiss() }
            // ChatInputFragment sends from its own button listener; no screen builds kind 23.
            23 -> throw UnsupportedOperationException("chat send")
            // LiveStreamViewModel2 has no precautions-accept subject and no screen builds kind 24.
            24 -> throw UnsupportedOperationException("precautions accept")
            25 -> {
                val t = target as LiveStreamTutorialFragment
                val fm = t.parentFragmentManager
                // The fragment removes itself with an asynchronous commit; the end action then
                // runs on the view model's scope, so it is not tied to the removed fragment.
                fm.beginTransaction().remove(t).commit()
                t.viewModel.viewModelScope.launch { jp.co.zenvanex.skycompass.livestream.ClickButtonEndAction(t.viewModel).invoke(this) }
            }
            26 -> { (target as PlaylistJacketActivity).onViewClicked(v!!) }
            27 -> {
                val t = target as MiniPlayerFragment
                // Toggles playback from the binding's `playing` flag: not playing resumes, playing
                // pauses; with no bound service nothing happens.
                if (!t.binding.playing) t.audioPlayerController.service?.resumePlayback()
                else if (t.binding.playing) t.audioPlayerController.service?.pausePlayback()
            }
            // Does nothing when no listener is set.
            28 -> { val t = target as SelectPlaylistFragment; t.listener?.onAddToPlaylist() }
            else -> { (target as PlaylistOptionsDialog).handleClick(v!!) }
        }
    }
}
