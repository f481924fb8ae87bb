package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.content.Context
import android.os.RemoteException
import android.view.Display
import android.view.Surface

import analytics.AnalyticsListener
import androidx.concurrent.futures.CallbackToFutureAdapter
import arch.MapFunction
import cameracore.CameraCore
import cameracore.Logger
import cameraeffect.SurfaceOutput
import cameraimpl.DeferrableSurface
import cameraimpl.SessionProcessorSurface
import cameralifecycle.CameraProvider
import camerautil.ContextHelper

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

import datasource.DataLoader
import exoplayer.PlaybackInfo
import exoplayer.PlayerImpl
import exoplayer.SessionResultCallback
import extractor.BinarySearchSeeker
import extractor.FlacStreamMetadata
import festivaldata.LotteryResultParams
import app.festival.FestivalWebFragment
import festivalui.ReservationScreen
import festivalui.WebPageLoader

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.realm.kotlin.internal.interop.DataInitializationCallback
import io.realm.kotlin.internal.interop.RealmInterop

import java.util.ArrayList

import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.festival.MyCodeActivity

import media.FlagSet
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import mediatext.CueGroup
import mediautil.Consumer
import mediautil.ListenerSet
import mediautil.MediaLog
import mediautil.Util
import session.PlayerWrapper
import session.Session
import session.SessionImpl
import session.SessionStub
import video.FrameReleaseHelper
import webbridge.FailureListener
import webbridge.WebEventSource

/**
 * Callback shared by several call sites; [kind] selects the behaviour and [target] holds the captured object.
 */
class SwitchDelegate(val target: Any?, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    MapFunction, ListenerSet.Event, ListenerSet.IterationFinishedEvent,
    FrameReleaseHelper.DisplayHelper.Listener, BinarySearchSeeker.TimestampConverter, DataLoader.Callback,
    SessionImpl.ControllerTask, SessionStub.SessionTask, Consumer, Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, DataInitializationCallback, ObservableOnSubscribe<Any?>, Api.Caller<ApiResponseBody>,
    WebPageLoader.Listener {

    override fun invoke() {
        RealmInterop.a(target as kotlin.jvm.internal.h0_2)
    }

    /**
     * Each listed kind pairs the value captured in target with the listener passed as arg. Any
     * other kind only casts arg to AnalyticsListener and calls nothing.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            7 -> {
                val playbackInfo: PlaybackInfo = target as PlaybackInfo
                val listener: Player.Listener = arg as Player.Listener
                listener.onSuppressionReasonChanged(playbackInfo.suppressionReason)
            }
            9 -> {
                val videoSize: VideoSize = target as VideoSize
                val listener: Player.Listener = arg as Player.Listener
                listener.onVideoSizeChanged(videoSize)
            }
            10 -> {
                val mediaItems: List<*> = target as List<*>
                val listener: Player.Listener = arg as Player.Listener
                listener.onCues(mediaItems)
            }
            11 -> {
                val item: CueGroup = target as CueGroup
                val listener: Player.Listener = arg as Player.Listener
                listener.onCueGroup(item)
            }
            else -> arg as AnalyticsListener
        }
    }

    override fun onIterationFinished(arg1: Any?, arg2: FlagSet) {
        val player = target as PlayerImpl
        val listener = arg1 as Player.Listener
        // The raw flag set is wrapped in a Player.Events, so the listener gets one events object
        // per finished iteration, together with the player from wrappingPlayer.
        val autoFlags: Player.Events = Player.Events(arg2)
        listener.onEvents(player.wrappingPlayer, autoFlags)
    }

    override fun accept(player: Any?) {
        // A null target is passed to setVideoSurface as null.
        val surface: Surface? = target as Surface?
        (player as PlayerWrapper).setVideoSurface(surface)
    }

    /**
     * Kind 2 advances the processing session and returns null. Every other kind takes target as
     * the Context and input as the CameraCore, and returns the provider.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            2 -> {
                val ffmpegVideoDecoder: ProcessingSession = target as ProcessingSession
                val config: CaptureSession = ffmpegVideoDecoder.captureSession
                androidx.transition.b0_2.C(ffmpegVideoDecoder.state == ProcessingSession.State.SESSION_INITIALIZED, "Invalid " +
                    "state state:" + ffmpegVideoDecoder.state)
                // Every surface in the processor config must be a SessionProcessorSurface. The
                // cast on the add below depends on that check.
                val captureOutputs: List<DeferrableSurface> = ffmpegVideoDecoder.processorSessionConfig.getSurfaces()
                val processorSurfaces: MutableList<SessionProcessorSurface> = ArrayList()
                for (it in captureOutputs) {
                    androidx.transition.b0_2.C(it is SessionProcessorSurface, "Surface must be " +
                        "SessionProcessorSurface")
                    processorSurfaces.add(it as SessionProcessorSurface)
                }
                // The request processor is assigned before onCaptureSessionStart is called and
                // before state advances. Anything that reads it once the state is
                // ON_CAPTURE_SESSION_STARTED finds it already set.
                ffmpegVideoDecoder.requestProcessor = CaptureRequestProcessor(
                    config, processorSurfaces
                )
                Logger.isLevelEnabled(3, "ProcessingCaptureSession")
                ffmpegVideoDecoder.sessionProcessor.onCaptureSessionStart()
                ffmpegVideoDecoder.state =
                    ProcessingSession.State.ON_CAPTURE_SESSION_STARTED
                // A config and capture requests queued before the start are replayed only after
                // the state change. The pending capture list is cleared so it is issued once.
                val sessionConfig = ffmpegVideoDecoder.pendingSessionConfig
                if (sessionConfig != null) {
                    ffmpegVideoDecoder.setSessionConfig(sessionConfig)
                }
                if (ffmpegVideoDecoder.pendingCaptureConfigs != null) {
                    ffmpegVideoDecoder.issueCaptureRequests(ffmpegVideoDecoder.pendingCaptureConfigs)
                    ffmpegVideoDecoder.pendingCaptureConfigs = null
                }
            }
            else -> {
                val context: Context? = target as Context?
                val loggingMode: CameraCore = input as CameraCore
                // The shared INSTANCE is changed in place, so every caller gets the same provider
                // holding the latest CameraCore.
                val firebase: CameraProvider = CameraProvider.INSTANCE
                firebase.cameraX = loggingMode
                ContextHelper.attach(context)
                return firebase
            }
        }
        return null
    }

    @Throws(RemoteException::class)
    override fun runOnController(listener: Session.ControllerCallback, flags: Int) {
        listener.sendUpdate()
    }

    override fun timeUsToTargetTime(positionUs: Long): Long {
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
            26 -> return service.getLotteriesResult((target as GetFestivalLotteriesResponse.LotteryResponse).lotteryId, LotteryResultParams.DEFAULT)
            27 -> return service.getFestivalReservations((target as MyCodeActivity).festivalArgs().festivalId)
            else -> return service.getFestivalReservations((target as ReservationScreen).festivalArgs().festivalId)
        }
    }

    /**
     * The returned string only labels the future. The completer itself is stored on target so the
     * future can be completed later.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            0 -> {
                (target as CapturePipeline.ResultListener).completer = completer
                return "waitFor3AResult"
            }
            1 -> {
                val session = target as CaptureSession
                // The null check and the assignment both run under session.lock, so two concurrent
                // releases cannot both see an empty releaseCompleter.
                synchronized(session.lock) {
                    androidx.transition.b0_2.I(session.releaseCompleter == null, "Release completer expected to be null")
                    session.releaseCompleter = completer
                    return "Release[" + "session=" + session + "]"
                }
            }
            else -> {
                (target as SurfaceOutput).closeFutureCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
        }
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        val listener: FrameReleaseHelper = target as FrameReleaseHelper
        if (display != null) {
            // Example: at 60 Hz the duration is 16,666,666 ns and the offset is 80% of it,
            // 13,333,332 ns.
            listener.vsyncDurationNs =
                (1000000000 / display.refreshRate.toDouble()).toLong()
            listener.vsyncOffsetNs = listener.vsyncDurationNs * 80L / 100L
        } else {
            MediaLog.warn()
            // With no display, both fields get the same value.
            listener.vsyncOffsetNs = -9223372036854775807L
            listener.vsyncDurationNs = listener.vsyncOffsetNs
        }
    }

    override fun onLoadFailed() {
        val fragment: FestivalWebFragment = target as FestivalWebFragment
        // The failure is recorded even when the fragment is not resumed. The activity is told only
        // while the fragment is resumed, and only if the activity implements FailureListener.
        fragment.failed = true
        if (fragment.isResumed) {
            var activity: Any? = fragment.activity
            if (activity !is FailureListener) {
                activity = null
            }
            (activity as FailureListener?)?.onFailure(null)
        }
    }

    override fun runWithSession(player: SessionImpl, flags: Session.ControllerInfo, command: Int): Any? {
        when (kind) {
            // Kinds 17 and 19 add items directly, and 19 wraps its single item in a one-element
            // list. Every other kind forwards target as a SessionTask.
            17 -> return player.addMediaItems(target as ImmutableList<Any?>)
            19 -> return player.addMediaItems(ImmutableList.of(target as MediaItem))
        }
        return SessionStub.dispatchSessionTask(
            player, flags, command, target as SessionStub.SessionTask,
            SessionResultCallback(flags, command)
        )
    }

    override fun handle(component: Provider<Any?>) {
        AnalyticsDeferredProxy.a(target as AnalyticsDeferredProxy, component)
    }

    override fun subscribe(h: ObservableEmitter<Any?>) {
        (target as WebEventSource).emitter = h
    }

    override fun then(task: Task<Any?>): Any? {
        val resultTask: Any?
        when (kind) {
            // Kind 22 continues through the coordinator. Every other kind treats target as a
            // TaskCompletionSource.
            22 -> resultTask = SessionReportingCoordinator.a(target as SessionReportingCoordinator, task)
            else -> resultTask = Utils.a(target as TaskCompletionSource<Void?>, task)
        }
        return resultTask
    }
}
