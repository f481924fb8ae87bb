package app.callbacks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.support.v4.media.MediaDescriptionCompat
import android.text.TextUtils

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManager

import analytics.PlaybackEventListener

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import app.dialog.YesNoIconDialog

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

import java.util.concurrent.atomic.AtomicReference

import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.PostTokenWithCodeRequest

import lottery.LotteryViewModel
import lottery.TutorialViewModel

import media.MediaTimeline
import media.PlaybackSnapshot

import mediautil.ListenerGroup
import mediautil.MediaChecks

import session.CompatSessionBridge
import session.Controllers
import session.SessionPlayer

import surfaces.SurfaceHolderRequest

/**
 * Callback that runs one of several small actions on [target] and [code], chosen by [kind].
 */
class ActionCallback(val kind: Int, val target: Any?, val code: Any?) :
    CallbackToFutureAdapter.Resolver<Any?>, ListenerGroup.Event, CompatSessionBridge.ControllerTask,
    SynchronizationGuard.CriticalSection<Any?>, Api.Caller<ApiResponseBody>, ObservableOnSubscribe<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        // Kind 8 checks a barcode, kind 9 checks location, and any other kind posts the auth code.
        return when (kind) {
            8 -> {
                val viewModel = target as LotteryViewModel
                val barcodeStrings = code as String
                service.getBarcodeStatus(viewModel.lotteryResponse.getLotteryId(), barcodeStrings)
            }
            9 -> {
                val viewModel = target as TutorialViewModel
                val coords = code as Pair<*, *>
                // Pair(1.5, 2.5) becomes {lat=1.5, lng=2.5}; null pair members stay null.
                val map = mapOf("lat" to coords.first, "lng" to coords.second)
                service.getLotteriesCheck(viewModel.lotteryId, map)
            }
            else -> {
                val s = target as String?
                val authCode = code as String
                service.postToken(PostTokenWithCodeRequest(s, authCode))
            }
        }
    }

    override fun attachCompleter(p0: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Kind 1 stores the completer in target, and any other kind stores it in code.
        if (kind == 1) {
            target as AtomicReference<Any?>
            target.set(p0)
            // A null code still yields a tag, namely "null-Surface".
            return (code as String?).plus("-Surface")
        } else {
            target as SurfaceHolderRequest
            val eventCallback = code as AtomicReference<Any?>
            eventCallback.set(p0)
            // A hashCode of 42 gives "SurfaceRequest-surface-recreation(42)".
            return "SurfaceRequest-surface-recreation(" + target.hashCode() + ")"
        }
    }

    override fun invoke(p0: Any?) {
        // Only kind 4 delivers the snapshot. Other kinds only cast p0, which fails with
        // ClassCastException on a wrong type.
        if (kind == 4) {
            p0 as PlaybackEventListener
            p0.onEvent(code as PlaybackSnapshot?)
        } else {
            p0 as PlaybackEventListener
        }
    }

    override fun subscribe(e: ObservableEmitter<Any>) {
        target as YesNoIconDialog
        code as FragmentManager
        // The emitter is set before showing, so the dialog has it once visible.
        @Suppress("UNCHECKED_CAST")
        target.emitter = e as ObservableEmitter<Int>
        // Showing after state is saved would make FragmentManager throw, so the dialog is skipped
        // then.
        if (!code.isStateSaved) {
            target.show(code, target.getTag())
        }
    }

    override fun run(p1: Controllers.Info) {
        target as CompatSessionBridge
        code as MediaDescriptionCompat

        val mediaId = code.mediaId
        // A null or empty media id, or command 17 being unavailable, ends at onRequestIgnored.
        if (!TextUtils.isEmpty(mediaId)) {
            val player: SessionPlayer = target.owner.player
            if (player.isCommandAvailable(17)) {
                val timeline: MediaTimeline = player.timeline()
                // One Slot is reused for every getSlot call to avoid allocating per item.
                val window = MediaTimeline.Slot()
                var i = 0
                while (i < timeline.slotCount()) {
                    if (TextUtils.equals(timeline.getSlot(i, window).entry.mediaId, mediaId)) {
                        // Seeks to the first match only. With no match, the method still returns
                        // without reporting an ignored request.
                        player.seekToItem(i)
                        break
                    }
                    i++
                }
                return
            }
        }

        MediaChecks.onRequestIgnored()
    }

    override fun execute(): Any? {
        return Uploader.g(target as Uploader, code as Iterable<*>)
    }
}
