package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import camera.CameraLog
import camera.CaptureFailure
import camera.PreviewSurfaceRequest
import camera2.CharacteristicsLookup
import camera2.RepeatingRequestWaiter
import cameraimpl.AeState
import cameraimpl.AfState
import cameraimpl.AwbState
import cameraimpl.CaptureResultData
import cameraimpl.ClosableSurface
import cameraimpl.ImageSource
import capture.CaptureFutureHolder
import capture.ImageRequest
import app.checkin.AssetPackLoader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.common.util.concurrent.Futures
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import compat.CharacteristicsReader
import events.EventSource
import geometry.TransformUtils
import interop.RequestOptionsApplier
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.AlraVioRepository
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.collage.CollageViewModel
import jp.co.zenvanex.skycompass.festival.MapActivity
import app.location.LocationRequester
import media.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import mediautil.CallbackRegistry
import metadata.CaptureResultInfo
import player.PlayerImpl
import processing.ProcessingEdge
import processing.ProcessingNode
import result.ResultCallback
import app.tasks.MediaEvents
import app.tasks.SessionHelper
import session.SessionHost
import app.tasks.SessionResult

/**
 * Same dispatch scheme as CaptureCallback, but only target is carried; kind picks the branch and
 * the cast.
 */
class ProxyCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    androidx.concurrent.futures.b_2.c_2<Any?>, SessionCoordinator.Callback, CharacteristicsLookup, CaptureHelper.Listener,
    RepeatingRequestWaiter.Listener, PreviewSurfaceRequest.TransformListener, CallbackRegistry.RegistryEntry<Player.Listener>,
    EventSource.Listener, MediaEvents.MediaEventListener, SessionHelper.SessionTask, SynchronizationGuard.CriticalSection<Any?>,
    BreadcrumbSource, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, ObservableOnSubscribe<Any?>,
    ResultCallback<Boolean>, Api.Caller<ApiResponseBody>, ImageSource.OnImageAvailableListener, OnFailureListener {

    /**
     * Applies one rotation to every output edge, relative to that output's own rotation.
     */
    override fun onTransformInfo(info: PreviewSurfaceRequest.TransformInfo) {
        for ((key, value) in target as Map<*, *>) {
            val config = key as ProcessingNode.OutConfig
            // Example: info 90 and output 270 give -180, which becomes 180 after normalizing. If
            // mirrored, it is 180 as well.
            var rotation = info.rotationDegrees() - config.rotationDegrees()
            // Mirroring reverses the rotation direction.
            if (config.isMirrored()) {
                rotation = -rotation
            }
            val rect = TransformUtils.normalizedRect
            // Normalize into 0..359 degrees
            val normalized = (rotation % 360 + 360) % 360
            (value as ProcessingEdge).updateTransform(normalized, -1)
        }
    }

    /**
     * Stores or schedules the completer and returns a debug tag. Kinds 0, 3, 6, 7, 8 and 9 are
     * explicit; any other kind is the SettableSurface branch.
     */
    override fun d(completer: androidx.concurrent.futures.b_2.a_2<Any?>): Any? {
        when (kind) {
            0 -> { val updater = target as SessionConfigUpdater
                // The work runs on the updater's executor, which completes the completer there
                // rather than on the caller's thread.
                androidx.appcompat.app.d0_2(2, updater, completer).also { updater.executor.execute(it) }
                return "updateSessionConfigAsync"
            }
            3 -> {
                (target as GoodsImagePagerAdapter.TorchTask).cameraControl.torchControl.enableTorch(completer, true)
                return "TorchOn"
            }
            6 -> { val waiter = target as RepeatingRequestWaiter; waiter.startCompleter = completer; return "WaitForRepeatingRequestStart[$waiter]" }
            7 -> {
                val applier = target as RequestOptionsApplier
                androidx.appcompat.app.d0_2(7, applier, completer)
                    .also { applier.executor.execute(it) }
                return "addCaptureRequestOptions"
            }
            8 -> { val holder = target as CaptureFutureHolder; holder.completer = completer; return "CaptureCompleteFuture" }
            9 -> {
                val surface = target as ClosableSurface
                // The close completer is set under surface.lock, the same lock that guards this
                // field.
                synchronized(surface.lock) { surface.closeCompleter = completer }
                return "DeferrableSurface-close($surface)"
            }
            else -> { val settable = target as ProcessingEdge.SettableSurface; settable.completer = completer; return "SettableFuture hashCode: " + settable.hashCode() }
        }
    }

    override fun sendTo(callback: SessionHost.ControllerCallback, sequence: Int) {
        when (kind) {
            15 -> { val commands = target as Player.Commands; val count = MediaEvents.eventCount
                callback.onCommandsChanged(sequence, commands) }
            else -> {}
        }
    }

    override fun onResult(granted: Boolean) {
        val activity = target as CollageActivity; val code = CollageActivity.requestCode
        // Granting returns capture to STANDBY; a denial is routed to deniedHandler.
        if (granted) {
            activity.viewModel().captureState.update(CollageViewModel.CaptureState.STANDBY)
        } else {
            val action = CollageActivity.CameraDeniedAction(activity)
            activity.deniedHandler.handle(action)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            28 -> {
                val ids = target as IntArray?
                val joined = ids?.joinToString(",")
                return service.getLayouts(joined)
            }
            else -> {
                val activity = target as MapActivity
                val count = MapActivity.mapCode
                return service.getFestival(activity.festivalId)
            }
        }
    }

    override fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any? = (target as CharacteristicsReader).get(key)

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        AnalyticsDeferredProxy.c(target as AnalyticsDeferredProxy, handler)
    }

    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        AlraVioRepository.emitPreset(target as Context, emitter)
    }

    override fun then(task: Task<Any?>): Any? = Utils.b(target as TaskCompletionSource<*>, task)

    override fun runTask(events: MediaEvents, client: SessionHost.BrowserClient, sequence: Int): Any? {
        when (kind) {
            19 -> { val items = target as List<*>; val count = SessionHelper.sequence
                return events.setItems(items) }
            20 -> { val count = SessionHelper.sequence
                return Futures.immediateFuture(SessionResult(-6))
                    .also { Assertions.checkNotNull(it, "Callback.onSetRating must return non-null future") } }
            else -> { val action = target as SessionHelper.ClientAction; val count = SessionHelper.sequence
                // Once released, the action does not run and no result is sent, but a completed
                // void future is still returned.
                if (!events.isReleased()) {
                    action.perform(client, events.playerWrapper)
                    SessionHelper.sendResult(client, sequence, SessionResult(0))
                }; return Futures.immediateVoidFuture() }
        }
    }

    override fun execute(): Any? = WorkInitializer.a(target as WorkInitializer)

    override fun handle(provider: Provider<Any?>) {
        CrashlyticsNativeComponentDeferredProxy.a(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    override fun invoke(listener: Player.Listener) {
        when (kind) {
            12 -> {
                val player = target as PlayerImpl
                listener.onMetadataChanged(player.metadata)
                return
            }
            else -> {
                val parameters = target as PlaybackParameters
                listener.onPlaybackParametersChanged(parameters)
                return
            }
        }
    }

    override fun onImageAvailable(source: ImageSource) {
        when (kind) {
            0 -> { val control = target as ZslControl
                try {
                    // Every acquired image is either enqueued or closed here, so none is left
                    // open.
                    val image = source.acquireLatestImage()
                    if (image != null) {
                        val ringBuffer = control.ringBuffer
                        val info = image.J(); var result: CaptureResultData? = null
                        if (info is CaptureResultInfo) result = info.captureResult
                        // Keep only frames with settled focus, exposure and white balance
                        if ((result!!.afState() == AfState.LOCKED_FOCUSED || result.afState() == AfState.PASSIVE_FOCUSED)
                            && result.aeState() == AeState.CONVERGED && result.awbState() == AwbState.CONVERGED) {
                            ringBuffer.enqueue(image)
                        } else {
                            image.close()
                        }
                    }
                } catch (e: IllegalStateException) { e.message; CameraLog.log(6, "ZslControlImpl") }
                return }
            else -> { val request = target as ImageRequest
                try {
                    val image = source.acquireLatestImage()
                    // A null image is reported as a failure with no cause; a thrown
                    // IllegalStateException becomes the failure's cause.
                    if (image != null) request.onImage(image) else request.onError(CaptureFailure("Failed to acquire latest image", null))
                } catch (error: IllegalStateException) { request.onError(CaptureFailure("Failed to acquire latest image", error)) } }
        }
    }

    override fun onFailure(error: Exception) {
        when (kind) {
            0 -> { val requester = target as LocationRequester; requester.handleFailure() }
            else -> {
                val loader = target as AssetPackLoader
                // The download state is set to 4 before the message is chosen.
                loader.downloadState.update(4)
                // An AssetPackException with errorCode -10 gets the storage message; every other
                // failure gets the generic one.
                val msg = ((error as? AssetPackException)?.takeIf { it.errorCode == -10 }?.let { R.string.message_talk_spot_download_fail_storage } ?: R.string.message_talk_spot_download_fail).let {
                    loader.getString(
                        it
                    )
                }
                val poster = loader.poster
                poster.post2(DispatchRunnable2(26, poster, msg))
            }
        }
    }
}
