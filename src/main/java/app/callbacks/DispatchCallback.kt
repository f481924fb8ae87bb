package app.callbacks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.os.SystemClock
import android.view.View

import androidx.camera.view.PreviewView
import androidx.camera.view.a_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.transition.b0_2

import com.airbnb.epoxy.i_2
import com.airbnb.epoxy.j0_2
import com.airbnb.epoxy.t_2
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent

import accessibility.ViewCommand

import drm.DrmEvents

import app.festival.FestivalGoodsFragment

import futureutil.FutureBridge

import handlers.ResultHandler

import illust.IllustModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

import java.util.Objects

import jp.co.zenvanex.skycompass.anniversary.AnniversaryIllustEpoxyController
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetCheckInHistoryRequest
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.UpdateTrackStatusRequest
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity
import jp.co.zenvanex.skycompass.checkin.view.PosterCameraView
import jp.co.zenvanex.skycompass.realevent.RealEventActivity
import jp.co.zenvanex.skycompass.reservation.LotteryEvent
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel
import jp.co.zenvanex.skycompass.widget.WidgetDialog

import location.GpsObservable
import location.GpsSource

import app.festival.barcode.CoordinateEmitConsumer
import app.festival.barcode.ErrorForwardConsumer
import app.festival.barcode.LotteryListFragment

import mapping.Mapper

import media.EntryMetadata
import media.MediaEntry
import media.PlaybackInfo
import media.PlayerEvents

import mediautil.ListenerGroup
import mediautil.ValueConsumer

import player.PendingRequest
import player.PlayerImpl

import app.location.ResultCallback

import runnables.KindRunnable
import runnables.KindSubscribe

import session.Controllers
import session.LibraryCallbacks
import session.RequestResult
import session.RootParams
import session.Session
import session.SessionImpl

import app.festival.capture.TalkSpotPausedDialog

import surface.DeferredSurface

import tasks.TaskChain

import track.Track

/**
 * Callback that runs one of several small actions on [target], chosen by [kind].
 */
class DispatchCallback(val target: Any?, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>, TaskChain.Link,
    Mapper, ResultHandler, ListenerGroup.Event, ValueConsumer, LibraryCallbacks.RootRequest,
    SynchronizationGuard.CriticalSection<Any?>, ViewCommand, Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, Transformer<Any?, Any?>, j0_2<t_2<*>, Any?>, ResultCallback, WidgetDialog.Callback,
    Api.Caller<ApiResponseBody>, ObservableOnSubscribe<Any?> {

    /**
     * The returned string is only a tag for the completer. Kinds 0 and 1 are explicit, and every
     * other kind goes through FutureBridge.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            0 -> {
                val control = target as InteropCameraControl
                // The completer is not completed here; KindRunnable does that later on the
                // control's executor.
                val task = KindRunnable(4, control, completer)
                control.executor.execute(task)
                "clearCaptureRequestOptions"
            }
            1 -> {
                val surface = target as DeferredSurface
                // The completer is stored under the surface's lock, so readers holding that lock
                // see it.
                synchronized(surface.lock) {
                    surface.terminationCompleter = completer
                }
                "DeferrableSurface-termination($surface)"
            }
            else -> {
                // The cast allows null, so a null future also reaches FutureBridge.propagate.
                val future = target as ListenableFuture<*>?
                FutureBridge.propagate(false, future, completer, b0_2.c0())
                "nonCancellationPropagating[$future]"
            }
        }
    }

    /**
     * Kind 6 reports the player's current state, and every other kind reports target as the
     * PlaybackInfo.
     */
    override fun invoke(`object`: Any?) {
        when (kind) {
            6 -> {
                val listener = target as PlayerImpl.ComponentListener
                (`object` as PlayerEvents.Listener).onStateChanged(listener.`this$0`.currentState)
            }
            else -> (`object` as PlayerEvents.Listener).onInfoChanged(target as PlaybackInfo?)
        }
    }

    override fun onResult(`object`: Any?) {
        // Throws ClassCastException unless target is a PosterCheckInCameraActivity.
        target as PosterCheckInCameraActivity

        // The result is marked handled before the check, so it stays handled even when the paused
        // dialog appears.
        target.resultHandled = true
        if (target.isSpotActive().not()) {
            (target.binding.cameraView as PosterCameraView).visibility = View.GONE
            // The tag lets the fragment manager identify this dialog.
            TalkSpotPausedDialog().show(target.supportFragmentManager, "DIALOG_TAG_TALK_SPOT_PAUSED")
        }
    }

    override fun execute(): Any? {
        return (target as EventStore).cleanUp()
    }

    override fun e(p0: t_2<*>?, p1: Any?, p2: View?, p3: Int) {
        AnniversaryIllustEpoxyController.onIllustClicked(target as AnniversaryIllustEpoxyController, p0 as IllustModel, p1 as i_2.a_2, p2, p3)
    }

    override fun accept(p0: Any?) {
        val exception = target as Exception?
        (p0 as DrmEvents.Dispatcher).onManagerError(exception)
    }

    override fun then(p0: Task<Any?>): Any? {
        return Utils.d(target as TaskCompletionSource<*>, p0)
    }

    override fun apply(p0: Any?): Any? {
        return when (kind) {
            // Kind 4 only sets STREAMING and returns null. Other kinds return EventGDTLogger's
            // result.
            4 -> {
                (target as a_2).a(PreviewView.StreamState.STREAMING)
                null
            }
            else -> EventGDTLogger.a(target as EventGDTLogger, p0 as SessionEvent)
        }
    }

    override fun handle(p0: Provider<Any?>) {
        RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, p0)
    }

    override fun subscribe(p0: ObservableEmitter<Any?>) {
        val gpsObservable: GpsSource = target as GpsObservable
        // KindSubscribe receives the GPS source and 25.
        val observable = Observable.create(KindSubscribe(gpsObservable, 25))
        // Both coordinates and errors are forwarded to p0, and this happens before start() so
        // output from start reaches p0.
        observable.subscribe(CoordinateEmitConsumer(p0), ErrorForwardConsumer(p0))
        gpsObservable.start()
    }

    override fun onRequest(p0: Session, p1: Controllers.Info, p2: Int): Any? {
        // Kind 9 returns items, kind 10 serves the recent root, and other kinds delegate.
        return when (kind) {
            9 -> p0.withItems(target as List<*>?)
            10 -> {
                val params = target as RootParams?
                val impl = p0 as SessionImpl
                // Only the system UI may ask for the recent-items root.
                if (params == null || !params.recent || !Objects.equals(p1.caller.identity.packageName, "com.android.systemui")) {
                    // Any rejected request (null params, non-recent params, or another caller)
                    // surfaces as NullPointerException.
                    throw NullPointerException()
                }
                val result: RequestResult<*>
                // A session that is not resumable answers with error code -6 instead of an item.
                if (!impl.state.resumable) {
                    result = RequestResult.error(-6)
                } else {
                    val builder = MediaEntry.Builder()
                    // A fixed media id marks the recent root, which can be browsed but not played.
                    builder.mediaId = "androidx.media3.session.recent.root"
                    val metadataBuilder = EntryMetadata.Builder()
                    metadataBuilder.isBrowsable = true
                    metadataBuilder.isPlayable = false
                    builder.metadata = EntryMetadata(metadataBuilder)
                    val item = builder.build()
                    // The item is checked before it is wrapped in the result.
                    RequestResult.checkItem(item)
                    // Code 0 with an elapsedRealtime timestamp, which is monotonic since boot and
                    // unaffected by wall-clock changes.
                    result = RequestResult(0, SystemClock.elapsedRealtime(), params, item, 2)
                }
                // Returns an already completed future, so callers never wait.
                Futures.immediateFuture(result)
            }

            else -> {
                // A new PendingRequest built from p1 and p2 travels with the delegated call.
                LibraryCallbacks.dispatch(p0 as SessionImpl, p1, p2, target as LibraryCallbacks.RootRequest?, PendingRequest(p1, p2))
            }
        }
    }

    override fun perform(p0: View?, p1: ViewCommand.Arguments?): Boolean {
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, p0, p1)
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
                val t = target as FestivalGoodsFragment
                // The festival id and query are read from the fragment when the call is made.
                apiService.getFestivalGoods(t.festival().id, t.goodsQuery(), empty)
            }

            22 -> {
                apiService.getLotteriesResult((target as GetFestivalLotteriesResponse.LotteryResponse).getLotteryId(), empty)
            }

            24 -> {
                val a = target as LotteryListFragment
                apiService.getFestivalLotteries(a.festival().id)
            }
            25 -> {
                val r = target as Track
                // The track's album, id and new favourite flag are copied into the request when it
                // is built.
                apiService.updateTrackStatus(UpdateTrackStatusRequest(r.albumId, r.trackId, r.isFavorite))
            }
            26 -> {
                val r = target as RealEventActivity
                apiService.getRealEvent(r.eventId)
            }
            27 -> {
                val r = target as ReservationRegisterViewModel
                apiService.getReservationChoices(r.event.id)
            }
            else -> {
                val r = target as LotteryEvent
                apiService.getReservationEventDetail(r.id)
            }
        }
    }
}
