package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import app.festival.barcode.BarcodeLotteryViewModel
import app.checkin.LocationCallback2
import com.google.common.collect.ImmutableList
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity
import java.util.HashMap

/**
 * A single adapter that implements many one-method interfaces. kind picks the branch, and target
 * and argument are cast to whatever that branch expects, so a mismatched kind/target/argument
 * triple fails with ClassCastException at call time.
 */
class CaptureCallback(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    CallbackToFutureAdapter.Resolver<Any?>, ListenerSet.Event<Player.Listener>,
    Api.Caller<ApiResponseBody> {

    /**
     * Hands the completer to the object that will finish it later. The returned string is only a
     * debug tag for the future. Kinds 0, 1 and 2 are explicit; any other kind is treated as the
     * TextureView surface branch.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Every kind completes a CameraX-internal future (still capture, surface status, camera init, texture view surface).
        throw UnsupportedOperationException("attachCompleter")
    }

    fun onCancel() {
        // The fragment library's animator cancel operation is internal to androidx.fragment.
        throw UnsupportedOperationException("onCancel")
    }

    /**
     * Kinds 5 to 8 deliberately notify nothing; every other kind reports argument as the new
     * VideoSize.
     */
    override fun invoke(listener: Player.Listener) {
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

    fun sendTo(callback: Any?, sequence: Int) {
        // media3-session (controller callbacks) is not served.
        throw UnsupportedOperationException("sendTo")
    }

    /**
     * Builds one VideoTrackInfo per track, flagging whether each track fits the viewport limit
     * computed below.
     */
    fun create(groupIndex: Int, group: TrackGroup, sizes: IntArray): ImmutableList<Any> {
        // media3's DefaultTrackSelector keeps its video track info factory private.
        throw UnsupportedOperationException("create")
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        when (kind) {
            15 -> { val callback = target as LocationCallback2; @Suppress("UNCHECKED_CAST") val map = argument as HashMap<String, String>; return service.getEventLocation(callback.owner.event.id, map) }
            16 -> { val viewModel = target as BarcodeLotteryViewModel; val barcode = argument as String; return service.getBarcodeStatus(viewModel.lotteryResponse!!.lotteryId, barcode) }
            else -> { val activity = target as AlraVioFavoriteActivity; val photo = argument as String; val layout = activity.currentLayout
                // The layout_ids extra must be present. When selectedIndex is past its end, a null
                // layout id is sent.
                val index = activity.currentIndex; return service.putPhoto(layout.toCollage(photo, if (activity.intent.getIntegerArrayListExtra("layout_ids")!!.size > index) activity.intent.getIntegerArrayListExtra("layout_ids")!![index] else null)) }
        }
    }

    fun runTask(events: Any?, client: Any?, sequence: Int): Any? {
        // media3-session (session tasks and results) is not served.
        throw UnsupportedOperationException("runTask")
    }

    fun accept(controls: Any?) {
        // media3-session (track parameters of a session player) is not served.
        throw UnsupportedOperationException("accept")
    }

    fun e(model: Any?, parentView: Any?, clickedView: View, position: Int) {
        // The live stream top screen opens streams from its own item listener; no screen builds this kind.
        throw UnsupportedOperationException("onModelClick")
    }
}
