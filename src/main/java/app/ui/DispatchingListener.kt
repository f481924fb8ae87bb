package app.ui

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import album.model.Album
import app.festival.FestivalGoodsFragment
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import app.livestream.epoxy.replaceFragmentWithAnimation
import poster.PosterEventFragment
import jp.co.zenvanex.skycompass.setting.checkin.RemoveCheckinImageDialog
import app.schedule.MonthGroupParams
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.UpdateAlbumStatusRequest
import jp.co.zenvanex.skycompass.alravio.customview.CustomEditView
import jp.co.zenvanex.skycompass.alravio.customview.PointerTracker
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleShareDetailActivity
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoFragment
import submenu.LicenseFragment

/**
 * kind decides which type target must be, and target is cast without a check, so a mismatched pair
 * throws ClassCastException.
 */
class DispatchingListener(private val target: Any, private val kind: Int) :
    PointerTracker.TouchCallback, ActivityResultCallback<ActivityResult>, Api.Caller<ApiResponseBody>,
    Preference.OnPreferenceClickListener {

    /**
     * Kind 6 returns false even after showing the dialog, which leaves the click unhandled. Every
     * other kind opens the license screen and returns true.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return when (kind) {
            6 -> { // PosterEventFragment
                val f: PosterEventFragment = target as PosterEventFragment
                if (f.posterState.isAvailable()) {
                    val thumbnailUri = Uri.parse(f.posterInfo.thumbnailPath)
                    // A missing saved name falls back to an empty string, so the dialog always
                    // receives a non-null event name.
                    val name = MainApplication.instance.appDataModel.store
                        .getString("saved_poster_event_name", null) ?: ""
                    if (f.childFragmentManager.findFragmentByTag("TAG_DIALOG") == null) {
                        val bundle = Bundle()
                        bundle.putParcelable("KEY_THUMBNAIL_PATH", thumbnailUri)
                        bundle.putString("KEY_EVENT_NAME", name)
                        val dialog = RemoveCheckinImageDialog()
                        dialog.arguments = bundle
                        dialog.setTargetFragment(f, 0)
                        dialog.show(f.requireActivity().supportFragmentManager, "TAG_DIALOG")
                    }
                }
                false
            }
            else -> { // SubMenuAppInfoFragment
                val f: SubMenuAppInfoFragment = target as SubMenuAppInfoFragment
                replaceFragmentWithAnimation(
                    R.id.main, f.requireActivity(), LicenseFragment())
                true
            }
        }
    }

    /**
     * The tracker's last offsets are scaled by the view's scale before being added. The listener,
     * if one is set, gets the new absolute position.
     */
    override fun moveCustomView(tracker: PointerTracker): Unit {
        val view: CustomEditView = target as CustomEditView
        view.x = view.x + tracker.lastX * view.scale
        view.y = view.y + tracker.lastY * view.scale
        val l = view.listener
        if (l != null) {
            l.onPositionChanged(view.x, view.y)
        }
    }

    override fun onActivityResult(result: ActivityResult): Unit {
        val a: PlaylistEditActivity = target as PlaylistEditActivity
        // Only an OK result that carries data replaces the jacket. A cancelled or empty result
        // leaves the thumbnails as they are.
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                a.jacket = data.getParcelableExtra("RESULT_KEY_JACKET")
                a.updateThumbnails()
            }
        }
    }

    /**
     * This only builds the request Observable and does not subscribe. Any kind other than 2, 3 or
     * 4 is taken to be the share-detail activity.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            2 -> { // Album update
                val album: Album = target as Album
                return service.updateAlbumStatus(
                    UpdateAlbumStatusRequest(album.id, album.isFavorite))
            }
            3 -> { // FestivalGoodsFragment
                val f: FestivalGoodsFragment = target as FestivalGoodsFragment
                return service.getRealEventGoods(
                    f.viewModel.eventId, f.festivalDate, emptyMap())
            }
            4 -> { // schedule
                val params: MonthGroupParams = target as MonthGroupParams
                return service.getScheduleDataList(params)
            }
            else -> { // ScheduleShareDetailActivity
                val a: ScheduleShareDetailActivity = target as ScheduleShareDetailActivity
                return service.getShareScheduleData(a.shareData)
            }
        }
    }
}
