/*
 * Acts as one callback object for several library and app interfaces, holding an untyped target
 * that each working method casts to the type it needs, plus an integer kind that picks a branch
 * where a method serves more than one case. The working paths handle a camera permission result
 * for the collage screen, build layout or festival API calls, emit a saved item to a subscriber,
 * forward playback parameters to player listeners, and react to location or asset pack failures.
 * All other entry points throw UnsupportedOperationException.
 */
package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.checkin.AssetPackLoader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.AlraVioRepository
import jp.co.zenvanex.skycompass.collage.CameraDeniedAction
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.collage.CollageViewModel
import jp.co.zenvanex.skycompass.festival.MapActivity
import app.location.LocationRequester
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet

/**
 * The target's runtime type must match the branch that will run, or the cast there throws
 * ClassCastException. Kind is read only by callAny, invoke and onFailure.
 */
class ProxyCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any?>, ListenerSet.Event<Player.Listener>, SynchronizationGuard.CriticalSection<Any?>,
    BreadcrumbSource, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, ObservableOnSubscribe<Any>,
    ActivityResultCallback<Boolean>, Api.Caller<ApiResponseBody>, OnFailureListener {

    fun onTransformInfo(info: Any?) {
        // CameraX's processing node and transform listener are internal to camera-core.
        throw UnsupportedOperationException("onTransformInfo")
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Every kind completes a CameraX-internal future (session config, torch, repeating request, capture, surface).
        throw UnsupportedOperationException("attachCompleter")
    }

    fun sendTo(callback: Any?, sequence: Int) {
        // media3-session (controller callbacks) is not served.
        throw UnsupportedOperationException("sendTo")
    }

    /**
     * A granted permission moves the collage capture state to STANDBY. A refusal hands a
     * CameraDeniedAction to the activity's pendingActions instead of acting at once.
     */
    override fun onActivityResult(granted: Boolean) {
        val activity = target as CollageActivity
        if (granted) {
            activity.viewModel.captureState.value = CollageViewModel.CaptureState.STANDBY
        } else {
            val action = CameraDeniedAction(activity)
            activity.pendingActions.runOrQueue(action)
        }
    }

    /**
     * The cast is unchecked, so a mismatched element type shows up only when a subscriber reads
     * the values.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            // Kind 28 sends the ids as one comma-separated string, for example [3, 7, 9] becomes
            // "3,7,9". A null array passes null to getLayouts. Every other kind requests the
            // festival for the MapActivity's festivalId.
            28 -> {
                val ids = target as IntArray?
                val joined = ids?.joinToString(",")
                return service.getLayouts(joined)
            }
            else -> {
                val activity = target as MapActivity
                return service.getFestival(activity.festivalId)
            }
        }
    }

    // CameraX's camera2 characteristics lookup is internal to camera-camera2.
    fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any? = throw UnsupportedOperationException("getCharacteristic")

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
        // firebase-crashlytics keeps AnalyticsDeferredProxy's handler registration private.
        throw UnsupportedOperationException("registerBreadcrumbHandler")
    }

    /**
     * Runs once per subscription on the subscribing thread: createSave builds its value with the
     * target as Context, and the stream emits that single value and then completes. If createSave
     * throws, onNext and onComplete are never reached.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        emitter.onNext(AlraVioRepository.createSave(target as Context))
        emitter.onComplete()
    }

    // firebase-crashlytics keeps this continuation (Utils) private.
    override fun then(task: Task<Any?>): Any? = throw UnsupportedOperationException("then")

    fun runTask(events: Any?, client: Any?, sequence: Int): Any? {
        // media3-session (browser clients, session results) is not served.
        throw UnsupportedOperationException("runTask")
    }

    // datatransport keeps WorkInitializer's scheduling section private.
    override fun execute(): Any? = throw UnsupportedOperationException("execute")

    override fun handle(provider: Provider<Any?>) {
        // firebase-crashlytics keeps the native component proxy's handler private.
        throw UnsupportedOperationException("handle")
    }

    override fun invoke(listener: Player.Listener) {
        when (kind) {
            // Kind 12 always throws. Any other kind treats the target as PlaybackParameters and
            // passes it to each listener.
            12 -> {
                // ExoPlayerImpl's metadata field is internal to media3-exoplayer.
                throw UnsupportedOperationException("metadata")
            }
            else -> {
                val parameters = target as PlaybackParameters
                listener.onPlaybackParametersChanged(parameters)
                return
            }
        }
    }

    fun onImageAvailable(source: Any?) {
        // CameraX's ZSL ring buffer and image requests are internal to camera-core.
        throw UnsupportedOperationException("onImageAvailable")
    }

    override fun onFailure(error: Exception) {
        when (kind) {
            // Kind 0 restarts location updates when a request fails.
            0 -> { val requester = target as LocationRequester; requester.startLocationUpdates() }
            else -> {
                val loader = target as AssetPackLoader
                // Before a message is chosen, the download state is set to 4 so observers see the
                // failure.
                loader.downloadState.update(4)
                // The storage message is used only when the error is an AssetPackException with
                // errorCode -10. Any other exception, including one of another type, gets the
                // general download-failure text.
                val msg = ((error as? AssetPackException)?.takeIf { it.errorCode == -10 }?.let { R.string.message_talk_spot_download_fail_storage } ?: R.string.message_talk_spot_download_fail).let {
                    loader.getString(
                        it
                    )
                }
                val poster = loader.poster
                // The resolved text goes to the loader's poster inside a kind 26
                // DispatchRunnable2, which also holds that poster.
                poster.post2(DispatchRunnable2(26, poster, msg))
            }
        }
    }
}
