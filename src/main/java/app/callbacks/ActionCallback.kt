package app.callbacks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManager


import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import app.dialog.YesNoIconDialog
import app.festival.barcode.BarcodeLotteryViewModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe


import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.PostTokenWithCodeRequest






/**
 * Callback that runs one of several small actions on [target] and [code], chosen by [kind].
 */
class ActionCallback(val kind: Int, val target: Any?, val code: Any?) :
    CallbackToFutureAdapter.Resolver<Any?>,
    SynchronizationGuard.CriticalSection<Any?>, Api.Caller<ApiResponseBody>, ObservableOnSubscribe<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        // Kind 8 checks a barcode, kind 9 checks location, and any other kind posts the auth code.
        return when (kind) {
            8 -> {
                val viewModel = target as BarcodeLotteryViewModel
                val barcodeStrings = code as String
                service.getBarcodeStatus(viewModel.lotteryResponse!!.lotteryId, barcodeStrings)
            }
            9 -> {
                // The lottery tutorial view model stands nowhere in the code; no screen builds kind 9.
                throw UnsupportedOperationException("lotteries check")
            }
            else -> {
                val s = target as String?
                val authCode = code as String
                service.postToken(PostTokenWithCodeRequest(s, authCode))
            }
        }
    }

    override fun attachCompleter(p0: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Both kinds complete CameraX-internal surface futures.
        throw UnsupportedOperationException("attachCompleter")
    }

    fun invoke(p0: Any?) {
        // The playback event listener types stand nowhere in the code.
        throw UnsupportedOperationException("invoke")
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

    fun run(p1: Any?) {
        // media3-session (compat session controller tasks) is not served.
        throw UnsupportedOperationException("run")
    }

    override fun execute(): Any? {
        // datatransport keeps Uploader's critical section private.
        throw UnsupportedOperationException("execute")
    }
}
