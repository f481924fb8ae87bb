package app.callbacks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetCheckInHistoryRequest
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.UpdateTrackStatusRequest
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity
import jp.co.zenvanex.skycompass.reservation.LotteryEvent
import app.festival.barcode.LotteryListFragment
import app.festival.capture.TalkSpotPausedDialog
import track.Track

/**
 * Callback that runs one of several small actions on [target], chosen by [kind].
 */
class DispatchCallback(val target: Any?, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    SynchronizationGuard.CriticalSection<Any?>, Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, Transformer<Any?, Any?>, ActivityResultCallback<ActivityResult>,
    Api.Caller<ApiResponseBody> {

    /**
     * The returned string is only a tag for the completer. Kinds 0 and 1 are explicit, and every
     * other kind goes through FutureBridge.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Every kind completes a CameraX-internal future (interop request options, surface termination, future propagation).
        throw UnsupportedOperationException("attachCompleter")
    }

    /**
     * Kind 6 reports the player's current state, and every other kind reports target as the
     * PlaybackInfo.
     */
    fun invoke(`object`: Any?) {
        // ExoPlayerImpl's listener and playback info are internal to media3-exoplayer.
        throw UnsupportedOperationException("invoke")
    }

    override fun onActivityResult(`object`: ActivityResult) {
        // Throws ClassCastException unless target is a PosterCheckInCameraActivity.
        target as PosterCheckInCameraActivity

        // The result is marked handled before the check, so it stays handled even when the paused
        // dialog appears.
        target.mSkipResume = true
        if (target.isSpotActive().not()) {
            target.binding.opencvCameraView.visibility = View.GONE
            // The tag lets the fragment manager identify this dialog.
            TalkSpotPausedDialog().show(target.supportFragmentManager, "DIALOG_TAG_TALK_SPOT_PAUSED")
        }
    }

    override fun execute(): Any? {
        return (target as EventStore).cleanUp()
    }

    fun e(p0: Any?, p1: Any?, p2: View?, p3: Int) {
        // The anniversary illustration controller handles its own clicks; no screen builds this kind.
        throw UnsupportedOperationException("onModelClick")
    }

    fun accept(p0: Any?) {
        // media3's DRM event dispatcher is internal to media3-exoplayer.
        throw UnsupportedOperationException("accept")
    }

    override fun then(p0: Task<Any?>): Any? {
        // firebase-crashlytics keeps this continuation (Utils) private.
        throw UnsupportedOperationException("then")
    }

    override fun apply(p0: Any?): Any? {
        // Kind 4 sets CameraX's internal preview stream state; the others use firebase-sessions' private logger.
        throw UnsupportedOperationException("apply")
    }

    override fun handle(p0: Provider<Any?>) {
        // firebase-crashlytics keeps RemoteConfigDeferredProxy's handler private.
        throw UnsupportedOperationException("handle")
    }

    fun subscribe(p0: Any?) {
        // The GPS source types stand nowhere in the code.
        throw UnsupportedOperationException("subscribe")
    }

    fun onRequest(p0: Any?, p1: Any?, p2: Int): Any? {
        // media3-session (library roots and items) is not served.
        throw UnsupportedOperationException("onRequest")
    }

    fun perform(p0: View?, p1: Any?): Boolean {
        // material's BottomSheetDragHandleView keeps its accessibility action private.
        throw UnsupportedOperationException("perform")
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(apiService: Api.Service): Observable<Response<ApiResponseBody>> = callAny(apiService) as Observable<Response<ApiResponseBody>>

    private fun callAny(apiService: Api.Service): Observable<*> {
        // A single empty map serves as the extra-parameter argument for the two calls that take
        // one.
        val empty: Map<String, String> = emptyMap()
        return when (kind) {
            // Each kind picks one endpoint. Any kind not listed falls to the reservation event
            // detail call.
            20 -> {
                apiService.getHistory(target as GetCheckInHistoryRequest)
            }

            21 -> {
                // FestivalGoodsFragment calls the goods API itself; no screen builds kind 21.
                throw UnsupportedOperationException("festival goods")
            }

            22 -> {
                apiService.getLotteriesResult((target as GetFestivalLotteriesResponse.LotteryResponse).lotteryId, empty)
            }

            24 -> {
                val a = target as LotteryListFragment
                apiService.getFestivalLotteries(a.viewModel.festivalId)
            }
            25 -> {
                val r = target as Track
                // The track's album, id and new favourite flag are copied into the request when it
                // is built.
                apiService.updateTrackStatus(UpdateTrackStatusRequest(r.albumId, r.trackId, r.isFavorite))
            }
            26 -> {
                // RealEventActivity fetches its event itself; no screen builds kind 26.
                throw UnsupportedOperationException("real event")
            }
            27 -> {
                // ReservationRegisterViewModel fetches its choices itself; no screen builds kind 27.
                throw UnsupportedOperationException("reservation choices")
            }
            else -> {
                val r = target as LotteryEvent
                apiService.getReservationEventDetail(r.id)
            }
        }
    }
}
