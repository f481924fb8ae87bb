package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.animation.Animator
import android.content.Intent
import android.graphics.Point
import android.view.Surface
import android.view.View
import app.festival.barcode.BarcodeLotteryViewModel
import callbacks.PlaybackListener
import camera.CameraLog
import camera.CameraSettings
import camera.PreviewSurfaceRequest
import cameraimpl.CaptureRequestConfig
import app.checkin.AssetPackLoader
import app.checkin.LocationCallback2
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import futures.FutureCallbacks
import futures.FutureChain
import io.reactivex.rxjava3.core.Observable
import app.livestream.epoxy.LivestreamTopItemModel
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity
import jp.co.zenvanex.skycompass.livestream.LiveStreamActivity
import jp.co.zenvanex.skycompass.livestream.LiveStreamTopActivity
import jp.co.zenvanex.skycompass.livestream.MetaLiveStreamInfo
import jp.co.zenvanex.skycompass.reservation.CautionCloseItem
import lifecycle.CameraProviderHolder
import lifecycle.InitCallback
import androidx.media3.common.TrackGroup
import media.TrackOverride
import media.TrackParameters
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import mediautil.CallbackRegistry
import mediautil.ErrorListener
import mediautil.ParcelDefaults
import preview.CompleterCallback
import app.tasks.MediaEvents
import app.tasks.PlayerControls
import session.ResultContinuation
import app.tasks.SessionHelper
import session.SessionHost
import app.tasks.SessionResult
import setup.CameraInitFunction
import signal.CancelSignal
import trackselection.TrackSelector
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * A single adapter that implements many one-method interfaces. kind picks the branch, and target
 * and argument are cast to whatever that branch expects, so a mismatched kind/target/argument
 * triple fails with ClassCastException at call time.
 */
class CaptureCallback(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    androidx.concurrent.futures.b_2.c_2<Any?>, CancelSignal.OnCancelListener, CallbackRegistry.RegistryEntry<PlaybackListener>,
    TrackSelector.TrackInfo.Factory, MediaEvents.MediaEventListener, SessionHelper.SessionTask, ErrorListener<PlayerControls>,
    Api.Caller<ApiResponseBody>, com.airbnb.epoxy.j0_2<LivestreamTopItemModel, com.airbnb.epoxy.i_2.a_2> {

    /**
     * Hands the completer to the object that will finish it later. The returned string is only a
     * debug tag for the future. Kinds 0, 1 and 2 are explicit; any other kind is treated as the
     * TextureView surface branch.
     */
    override fun d(completer: androidx.concurrent.futures.b_2.a_2<Any?>): Any? {
        when (kind) {
            0 -> {
                val builder = argument as CaptureRequestConfig.Builder
                // The still-capture callback completes the completer once the capture finishes, so
                // the builder must not be submitted before this line runs.
                builder.addCaptureCallback(StillCaptureCallback(completer))
                return "submitStillCapture"
            }
            1 -> {
                val reference = target as AtomicReference<Any?>; val prefix = argument as String
                val count = PreviewSurfaceRequest.requestCount
                // The completer is published through the reference so another thread can complete
                // it later; nothing here completes it.
                reference.set(completer)
                return "$prefix-status"
            }
            2 -> {
                val holder = target as CameraProviderHolder; val settings = argument as CameraSettings
                // Holding holder.lock ensures initFuture is read and chained in one step relative
                // to other users of the same lock.
                synchronized(holder.lock) {
                    // Camera init starts only after initFuture finishes; a failed initFuture skips
                    // CameraInitFunction and fails the chain.
                    val chain = FutureChain.from(holder.initFuture).transformAsync(CameraInitFunction(settings, 1), androidx.transition.b0_2.c0())
                    val callback = InitCallback(settings, completer)
                    val executor = androidx.transition.b0_2.c0()
                    // InitCallback forwards the chain's result or failure to the completer.
                    chain.addListener(FutureCallbacks.CallbackRunnable(chain, callback), executor)
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
            else -> {
                val textureView = target as androidx.camera.view.e_2; val surface = argument as Surface
                CameraLog.log(3, "TextureViewImpl")
                textureView.h.a(
                    surface,
                    androidx.transition.b0_2.c0(),
                    CompleterCallback(completer, 0)
                ); return "provideSurface[request=" + textureView.h + " surface=" + surface + "]"
            }
        }
    }

    override fun onCancel() {
        val animator = target as Animator; val operation = argument as androidx.fragment.app.p0_2.b_2
        animator.end()
        if (androidx.fragment.app.u_2.K(2)) {
            operation.toString()
        }
    }

    /**
     * Kinds 5 to 8 deliberately notify nothing; every other kind reports argument as the new
     * VideoSize.
     */
    override fun invoke(listener: PlaybackListener) {
        when (kind) {
            5, 6, 7, 8 -> {
                return
            }
            else -> {
                val size = argument as VideoSize
                listener.onVideoSizeChanged(size); val width = size.width
                return
            }
        }
    }

    override fun sendTo(callback: SessionHost.ControllerCallback, sequence: Int) {
        val oldPlayer = target as PlayerControls
        val count = MediaEvents.eventCount
        // Old player comes from target and the new one from argument; swapping them reverses the
        // reported change.
        callback.onPlayerChanged(sequence, oldPlayer, argument as PlayerControls)
    }

    /**
     * Builds one VideoTrackInfo per track, flagging whether each track fits the viewport limit
     * computed below.
     */
    override fun create(groupIndex: Int, group: TrackGroup, sizes: IntArray): ImmutableList<Any> {
        val config = target as TrackSelector.Parameters
        val configurationInfo = argument as IntArray
        val ordering = TrackSelector.formatOrdering
        // Adaptive support is per group, indexed by groupIndex, while per-track support comes from
        // sizes.
        val adaptiveSupport = configurationInfo[groupIndex]
        val viewportWidth = config.viewportWidth
        val viewportHeight = config.viewportHeight
        // Smallest pixel count among formats covering at least 98% of the viewport-fitted size
        val comparableList = if (viewportWidth == Int.MAX_VALUE || viewportHeight == Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            var maxPixels = Int.MAX_VALUE
            for (trackIndex in 0 until group.length) {
                val format = group.formats[trackIndex]
                val width = format.width
                // Formats without a positive width and height cannot be fitted and never set the
                // limit.
                if (width > 0) {
                    val height = format.height
                    if (height > 0) {
                        // Swap the viewport axes when its orientation may follow the format's
                        val oriented = if (config.viewportOrientationMayChange && width > height != viewportWidth > viewportHeight) viewportWidth to viewportHeight else viewportHeight to viewportWidth
                        val targetHeight = oriented.first; val targetWidth = oriented.second
                        // Fits the format's aspect ratio inside the target box, rounding the
                        // scaled side up. A 640x480 format in 1280x720 gives 640*720 < 480*1280,
                        // so the size is ((640*720+479)/480, 720) = (960, 720).
                        val size = if (width * targetHeight >= height * targetWidth) ParcelDefaults.sdkLevel.let { Point(targetWidth, (height * targetWidth + width - 1) / width) }
                        else ParcelDefaults.sdkLevel.let { Point((width * targetHeight + height - 1) / height, targetHeight) }
                        val formatWidth = format.width; val formatHeight = format.height
                        val pixels = formatWidth * formatHeight
                        // The 98% test truncates. For a 1280x720 size, the format needs at least
                        // 1254 wide and 705 high.
                        if (formatWidth >= (0.98f * size.x).toInt() && formatHeight >= (0.98f * size.y).toInt() && pixels < maxPixels) {
                            maxPixels = pixels
                        }
                    }
                }
            }
            // If no format qualifies, this stays Int.MAX_VALUE and every track is marked within
            // the viewport.
            maxPixels
        }
        val builder = ImmutableList.builder<Any>()
        for (trackIndex in 0 until group.length) {
            val pixelCount = group.formats[trackIndex].pixelCount(); val withinViewport =
                if (comparableList == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= comparableList) {
                    true
                } else {
                    false
                }; val support = sizes[trackIndex]; builder.add(
                TrackSelector.VideoTrackInfo(
                    groupIndex,
                    group,
                    trackIndex,
                    config,
                    support,
                    adaptiveSupport,
                    withinViewport
                )
            )
        }
        return builder.build()
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            15 -> { val callback = target as LocationCallback2; val map = argument as HashMap<*, *>; return service.getEventLocation(callback.owner.event.id, map) }
            16 -> { val viewModel = target as BarcodeLotteryViewModel; val barcode = argument as String; return service.getBarcodeStatus(viewModel.lotteryResponse.lotteryId, barcode) }
            else -> { val activity = target as AlraVioFavoriteActivity; val photo = argument as String; val layout = activity.currentLayout
                // The layout_ids extra must be present. When selectedIndex is past its end, a null
                // layout id is sent.
                val index = activity.currentIndex; return service.putPhoto(layout.toCollage(photo, if (activity.intent.getIntegerArrayListExtra("layout_ids")!!.size > index) activity.intent.getIntegerArrayListExtra("layout_ids")!![index] else null)) }
        }
    }

    override fun runTask(events: MediaEvents, client: SessionHost.BrowserClient, sequence: Int): Any? = when (kind) {
        12 -> { val count = SessionHelper.sequence; Futures.immediateFuture(SessionResult(-6)).also { Assertions.checkNotNull(it, "Callback.onSetRating must return non-null future") } }
        else -> { val task = target as SessionHelper.SessionTask; val handler = argument as SessionHelper.ResultHandler; val count = SessionHelper.sequence
            // Once released, the task is never run and the result code -100 is returned instead.
            if (events.isReleased()) Futures.immediateFuture(SessionResult(-100))
            else {
                val future = task.runTask(events, client, sequence) as ListenableFuture<*>
                // The task's future is continued by ResultContinuation, which receives the handler
                // and client.
                ParcelDefaults.transformAsync(future, ResultContinuation(events, client, handler))
            } }
    }

    override fun accept(controls: PlayerControls) {
        val helper = target as SessionHelper
        val count = SessionHelper.sequence
        val parameters = argument as TrackParameters
        var result = parameters
        // With no overrides, the parameters are passed on unchanged.
        if (!result.overrides.isEmpty()) {
            val builder = result.buildUpon().clearOverrides()
            for (value in result.overrides.values) {
                val override = value as TrackOverride
                val group = override.group
                // Re-map each override onto the session's own track group with the same id
                val mapped = helper.trackGroupIds.inverse().get(group.id) as TrackGroup?
                if (mapped != null && group.length == mapped.length) builder.addOverride(TrackOverride(mapped, override.indices)) else builder.addOverride(override)
            }
            result = builder.build()
        }
        controls.setTrackParameters(result)
    }

    override fun e(model: LivestreamTopItemModel, parentView: com.airbnb.epoxy.i_2.a_2, clickedView: View, position: Int) {
        val activity = target as LiveStreamTopActivity
        val detail = argument as MetaLiveStreamInfo.LiveDetail
        val code = LiveStreamTopActivity.screenCode
        // A stream that isn't ready shows a caution dialog instead of opening the player.
        if (detail.isReady()) {
            val intent = Intent(activity.applicationContext, LiveStreamActivity::class.java).putExtra(
                "live_id",
                detail.liveId()
            )
            // LiveStreamActivity receives both live_id and live_group_id.
            activity.startActivity(intent.putExtra("live_group_id", activity.info.liveGroupId()))
        } else {
            CautionCloseItem(activity.getString(R.string.message_livestream_not_ready)).show(activity.supportFragmentManager, null)
        }
    }
}
