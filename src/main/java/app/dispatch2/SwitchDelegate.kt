package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.view.Display
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.AnalyticsListener
import android.os.RemoteException
import androidx.media3.extractor.FlacStreamMetadata
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.festival.MyCodeActivity

/**
 * Callback shared by several call sites; [kind] selects the behaviour and [target] holds the captured object.
 */
class SwitchDelegate(val target: Any?, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    androidx.arch.core.util.Function<Any?, Any?>, ListenerSet.Event<Any>, ListenerSet.IterationFinishedEvent<Any>,
    Consumer<Any>, Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, ObservableOnSubscribe<Any>, Api.Caller<ApiResponseBody> {

    fun invoke() {
        // Realm's interop initialisation callback is internal to the Realm library.
        throw UnsupportedOperationException("invoke")
    }

    /**
     * Each listed kind pairs the value captured in target with the listener passed as arg. Any
     * other kind only casts arg to AnalyticsListener and calls nothing.
     */
    override fun invoke(arg: Any) {
        when (kind) {
            7 -> {
                // ExoPlayer's PlaybackInfo is internal to media3-exoplayer.
                throw UnsupportedOperationException("suppression reason")
            }
            9 -> {
                val videoSize: VideoSize = target as VideoSize
                val listener: Player.Listener = arg as Player.Listener
                listener.onVideoSizeChanged(videoSize)
            }
            10 -> {
                val mediaItems: List<*> = target as List<*>
                val listener: Player.Listener = arg as Player.Listener
                @Suppress("UNCHECKED_CAST", "DEPRECATION") listener.onCues(mediaItems as List<Cue>)
            }
            11 -> {
                val item: CueGroup = target as CueGroup
                val listener: Player.Listener = arg as Player.Listener
                listener.onCues(item)
            }
            else -> arg as AnalyticsListener
        }
    }

    override fun invoke(arg1: Any, arg2: FlagSet) {
        // ExoPlayerImpl's wrapping player is internal to media3-exoplayer.
        throw UnsupportedOperationException("onIterationFinished")
    }

    override fun accept(player: Any) {
        // A null target is passed to setVideoSurface as null.
        val surface: Surface? = target as Surface?
        (player as Player).setVideoSurface(surface)
    }

    /**
     * Kind 2 advances the processing session and returns null. Every other kind takes target as
     * the Context and input as the CameraCore, and returns the provider.
     */
    override fun apply(input: Any?): Any? {
        // Both kinds work on CameraX internals (processing capture session, camera provider singleton).
        throw UnsupportedOperationException("apply")
    }

    @Throws(RemoteException::class)
    fun runOnController(listener: Any?, flags: Int) {
        // media3-session (controller callbacks) is not served.
        throw UnsupportedOperationException("runOnController")
    }

    fun timeUsToTargetTime(positionUs: Long): Long {
        val decoder: FlacStreamMetadata = target as FlacStreamMetadata
        // Converts microseconds to a sample index, clamped to [0, totalSamples - 1]. Example:
        // 2,000,000 us at 44100 Hz gives 88200, which becomes 49999 when totalSamples is 50000; a
        // negative position becomes 0. The product is taken before dividing, so at 48000 Hz it
        // stays in range up to about 1.9e14 us.
        return Util.constrainValue(positionUs * decoder.sampleRate / 1000000L, 0L, decoder.totalSamples - 1L)
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            // Kind 26 fetches lottery results. Kind 27 and every other kind fetch reservations,
            // taking the festival id from a different target type.
            26 -> return service.getLotteriesResult((target as GetFestivalLotteriesResponse.LotteryResponse).lotteryId, emptyMap<String, Any?>())
            27 -> return service.getFestivalReservations((target as MyCodeActivity).festivalViewModel.festivalId)
            // The reservation screen type stands nowhere in the code.
            else -> throw UnsupportedOperationException("reservations")
        }
    }

    /**
     * The returned string only labels the future. The completer itself is stored on target so the
     * future can be completed later.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Every kind completes a CameraX-internal future (3A result, session release, surface output close).
        throw UnsupportedOperationException("attachCompleter")
    }

    fun onDefaultDisplayChanged(display: Display?) {
        // media3's video frame release helper keeps its display listener private.
        throw UnsupportedOperationException("onDefaultDisplayChanged")
    }

    fun onLoadFailed() {
        // The web failure listener and loader types stand nowhere in the code.
        throw UnsupportedOperationException("onLoadFailed")
    }

    fun runWithSession(player: Any?, flags: Any?, command: Int): Any? {
        // media3-session (session tasks) is not served.
        throw UnsupportedOperationException("runWithSession")
    }

    override fun handle(component: Provider<Any?>) {
        // firebase-crashlytics keeps AnalyticsDeferredProxy's handler private.
        throw UnsupportedOperationException("handle")
    }

    override fun subscribe(h: ObservableEmitter<Any>) {
        // The web event source type stands nowhere in the code.
        throw UnsupportedOperationException("subscribe")
    }

    override fun then(task: Task<Any?>): Any? {
        // firebase-crashlytics keeps these continuations (SessionReportingCoordinator, Utils) private.
        throw UnsupportedOperationException("then")
    }
}
