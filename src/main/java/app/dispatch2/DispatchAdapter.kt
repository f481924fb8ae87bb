/*
 * Routes several unrelated callback interfaces through one class, choosing its behaviour from an
 * integer kind and a target object supplied together at construction. Each working branch casts
 * target to the concrete screen, view model or repository that kind stands for, so a mismatched
 * pair fails with a ClassCastException only when the callback fires. Permission results start
 * camera setup, a save or a denial flow. API calls read an id held by the target and build the
 * matching request. Subscription hands the emitter to a view model. Most other entry points throw
 * UnsupportedOperationException.
 */
package app.dispatch2

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import android.graphics.Canvas
import android.hardware.camera2.CaptureRequest
import android.os.Bundle

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.Utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.anniversary.AnniversaryActivity
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity
import jp.co.zenvanex.skycompass.archive.ArchiveStoryDetailActivity
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import jp.co.zenvanex.skycompass.collage.CollageActivity

import checkin2.DismissFinishListener
import compat.ColorResolver
import app.dialog.PosterErrorDialog
import app.festival.barcode.BarcodeLotteryViewModel
import festival.reading.FestivalRepository
import jp.co.zenvanex.skycompass.collage.StorageDeniedAction

/**
 * Both kind and target are fixed for the adapter's lifetime. The same instance therefore answers
 * every interface with the same branch choice, and a caller must pair each kind with the target
 * type its branch expects.
 */
class DispatchAdapter(val target: Any, val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any>,
    SynchronizationGuard.CriticalSection<Any>, Continuation<Any, Any?>,
    Api.Caller<ApiResponseBody>, jp.co.zenvanex.skycompass.archive.RefineDialogFragment.OnFlagChangedListener,
    ObservableOnSubscribe<Any> {

    fun runCallback() {
        // The fragment library's transition callback is internal to androidx.fragment.
        throw UnsupportedOperationException("runCallback")
    }


    fun accept(value: Any) {
        // media3-session (player controls and state) is not served.
        throw UnsupportedOperationException("accept")
    }


    /**
     * Ignores index and only reads the callback's class, so the call has no visible effect and
     * returns at once.
     */
    fun onEvent(callback: Any, index: Int) {
        callback.javaClass
        return
    }


    fun onPermissionResult(result: Any) {

        // Only kind 24 is matched explicitly. Every other kind, including ones that no other
        // method recognises, is treated as the collage screen.
        when (kind) {
            24 -> {
                val activity = target as CollaborationCheckInCameraActivity
                // The result must be a Boolean. Any other type throws here before any branch runs.
                val granted = result as Boolean
                if (granted) {
                    val providerFuture = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(activity)
                    // The listener runs only once the provider future completes. It runs on the
                    // executor that ColorResolver.getMainExecutor returns for the activity, and
                    // receives both the future and the activity.
                    providerFuture.addListener(tasks.TaskRunnable(5, providerFuture, activity), ColorResolver.getMainExecutor(activity))
                } else {
                    val code = PosterErrorDialog.DEFAULT_VALUE
                    val string = activity.getString(R.string.access_denied_camera)
                    val dialog = PosterErrorDialog.newInstance(string)
                    // Closing the error dialog goes through DismissFinishListener with the
                    // activity. The dialog is then shown under a fragment tag equal to the
                    // activity's class name.
                    dialog.dismissListener = DismissFinishListener(activity)
                    dialog.show(activity.supportFragmentManager, "CollaborationCheckInCameraActivity")
                }
                return
            }
            else -> {
                val activity = target as CollageActivity
                val granted = result as Boolean
                val initial = CollageActivity.INITIAL_VALUE
                if (granted) {
                    // A granted permission saves at once. A denial is not handled inline but
                    // wrapped as an action for the activity's pending-action queue.
                    activity.savePicture()
                } else {
                    val deniedAction = StorageDeniedAction(activity)
                    // runOrQueue decides whether the denial action runs now or later, so the order
                    // relative to other pending actions is up to pendingActions.
                    activity.pendingActions.runOrQueue(deniedAction)
                }
                return
            }
        }
    }


    /**
     * The cast is unchecked because callAny returns Observable<*>. It holds only as long as every
     * branch there returns a service call typed Response<ApiResponseBody>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    /**
     * service is declared nullable, but each branch dereferences it with !!, so a null service
     * throws NullPointerException. Example: kind 26 with a FestivalViewModel2 target whose
     * festivalId is 7 results in getFestivalRanking(7).
     */
    private fun callAny(service: Api.Service?): Observable<*> {

        return when (kind) {
            20 -> {

                val activity = target as AnniversaryActivity

                service!!.getAnniversary(activity.anniversaryId)
            }
            23 -> {

                val activity = target as ArchiveStoryDetailActivity
                val defaultFlag = ArchiveStoryDetailActivity.DEFAULT_FLAG

                service!!.getArchiveStoryDetail2(activity.storyId)
            }
            26 -> {

                val viewModel = target as app.festival.FestivalViewModel2

                service!!.getFestivalRanking(viewModel.festivalId)
            }
            27 -> {

                val fragment = target as app.festival.FestivalMapFragment
                val range = app.festival.FestivalMapFragment.DEFAULT_RANGE

                // Unlike the other branches, the id comes through the fragment's viewModel rather
                // than from the target itself.
                service!!.getFestival(fragment.viewModel.festivalId)
            }
            else -> {

                // Any kind other than 20, 23, 26 or 27 lands here, so the target must then be a
                // FestivalRepository.
                val repository = target as FestivalRepository

                service!!.getFestivalReading(repository.festivalId)
            }
        }
    }


    fun create(): Any {
        // Realm's coroutine dispatcher factory is internal to the Realm library.
        throw UnsupportedOperationException("create")
    }


    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        // Every kind completes a CameraX-internal future (metering, AE precapture, request tracking, texture view frame).
        throw UnsupportedOperationException("attachCompleter")
    }

    fun matchesName(candidateValue: Any): Int {
        // media3's codec ranking is private to MediaCodecUtil.
        throw UnsupportedOperationException("matchesName")
    }


    override fun execute(): Any? {
        // datatransport keeps Uploader's and the metrics store's critical sections private.
        throw UnsupportedOperationException("execute")
    }


    fun flushPending(client: Any?) {
        // media3-session (session handler) is not served.
        throw UnsupportedOperationException("flushPending")
    }


    fun handleUpdate(event: Any?) {
        // The update dispatcher type stands nowhere in the code.
        throw UnsupportedOperationException("handleUpdate")
    }


    fun forwardResult(client: Any?, controls: Any?) {
        // media3-session (result forwarding) is not served.
        throw UnsupportedOperationException("forwardResult")
    }


    fun setFullscreen(fullscreen: Boolean) {
        // The gallery detail screen handles full screen through its own callback; no screen builds this kind.
        throw UnsupportedOperationException("setFullscreen")
    }


    fun invoke(listener: Any) {
        // The archive player's listener types stand nowhere in the code.
        throw UnsupportedOperationException("invoke")
    }


    fun logEvent(name: String?, bundle: Bundle?) {
        // firebase-crashlytics keeps AnalyticsDeferredProxy's logger private.
        throw UnsupportedOperationException("logEvent")
    }


    fun run(canvas: Canvas) {
        // material's MaskableFrameLayout keeps its canvas operation private.
        throw UnsupportedOperationException("run")
    }


    /**
     * Each subscription stores its emitter on the view model and replaces any emitter stored
     * before. Only the latest subscriber receives what the view model emits.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {

        val viewModel = target as BarcodeLotteryViewModel
        @Suppress("UNCHECKED_CAST")
        viewModel.emitter = emitter as ObservableEmitter<String>
    }


    /**
     * A Task continuation built on this adapter ends with this exception instead of a result.
     */
    override fun then(task: Task<Any>): Any? {
        // firebase-crashlytics keeps this continuation (Utils) private.
        throw UnsupportedOperationException("then")
    }
}
