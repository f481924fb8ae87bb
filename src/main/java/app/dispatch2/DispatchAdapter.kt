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
import io.realm.kotlin.internal.util.CoroutineDispatcherFactory
import io.realm.kotlin.internal.util.DispatcherHolder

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
import app.media.ArchiveService
import app.reading.FestivalRepository

/**
 * One adapter serves many callback interfaces; kind picks the branch and decides which type target
 * must be, so a mismatched pair fails with ClassCastException.
 */
class DispatchAdapter(val target: Any, val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any>,
    app.sdk.Callbacks.Callback, app.listeners.CallbackRegistry.RegistryEntry, sorting.CodecRanking.Scorer, app.tasks.MediaEvents.MediaEventListener,
    app.tasks.PlaybackController.RepeatModeListener, app.listeners.ErrorListener, app.tasks.SessionHelper.ResultForwarder,
    SynchronizationGuard.CriticalSection<Any>, CanvasCompat.CanvasOperation, AnalyticsEventLogger, Continuation<Any, Any?>,
    CoroutineDispatcherFactory, Api.Caller<ApiResponseBody>, app.web.WebChromeClientImpl.UpdateListener, jp.co.zenvanex.skycompass.archive.RefineDialogFragment.RefineCallback,
    app.intent.sender.PermissionResultCallback, ObservableOnSubscribe<Any> {

    override fun runCallback() {
        val callback = target as androidx.fragment.app.p0_2.b_2
        callback.a()
    }


    override fun accept(value: Any) {
        val state = target as app.media.PlayerState
        val controls = value as app.tasks.PlayerControls
        val flags = app.tasks.SessionHelper.DEFAULT_FLAGS
        controls.attach(state)
    }


    override fun onEvent(callback: app.tasks.BrowserServiceStub.ResultCallback, index: Int) {

        when (kind) {
            9 -> {

                callback.javaClass
            }
            else -> {

                callback.javaClass
            }
        }
        return
    }


    override fun onPermissionResult(result: Any) {

        when (kind) {
            24 -> {
                val activity = target as CollaborationCheckInCameraActivity
                val granted = result as Boolean
                val mode = CollaborationCheckInCameraActivity.DEFAULT_MODE
                if (granted) {
                    val providerFuture = n0.e_2.c(activity)
                    // The listener runs on the activity's main executor, so it may touch views
                    // once the future resolves.
                    providerFuture.addListener(tasks.TaskRunnable(5, providerFuture, activity), ColorResolver.getMainExecutor(activity))
                } else {
                    val code = PosterErrorDialog.DEFAULT_VALUE
                    val string = activity.getString(R.string.access_denied_camera)
                    val dialog = PosterErrorDialog.newInstance(string)
                    // Denied camera access ends the activity when the dialog is dismissed; the tag
                    // lets the fragment manager find this dialog.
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
                    activity.savePicture2()
                } else {
                    val deniedAction = CollageActivity.StorageDeniedAction(activity)
                    // The denial is queued rather than handled here, so it runs when the activity
                    // next processes its pending actions.
                    activity.pendingActions.enqueue(deniedAction)
                }
                return
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service?): Observable<*> {

        return when (kind) {
            20 -> {

                val activity = target as AnniversaryActivity
                val defaultId = AnniversaryActivity.DEFAULT_ID

                // service must not be null; every branch throws NullPointerException otherwise.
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

                service!!.getFestival(fragment.getViewModel().festivalId)
            }
            else -> {

                val repository = target as FestivalRepository

                service!!.getFestivalReading(repository.festivalId)
            }
        }
    }


    override fun create(): DispatcherHolder {

        return CoroutineDispatcherFactory.b(target as app.coroutines.DispatcherSource)
    }


    /**
     * The returned string only labels the future for debugging; the future completes later, when
     * the completer is set elsewhere.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {

        when (kind) {
            0 -> {

                val viewModel = target as FestivalDetailViewModel

                viewModel.javaClass

                // The executor may already be shut down; the rejection is turned into a failed
                // future so the caller sees an error instead of an exception thrown from here.
                try {

                    viewModel.executor.execute(androidx.appcompat.app.d0_2(3, viewModel, completer))

                } catch (e: RejectedExecutionException) {

                    completer.setException(RuntimeException("Unable to check if MeteringRepeating is attached. Camera executor shut down."))
                }
                // Returned even when submission failed, since the completer already carries the
                // error.
                return "isMeteringRepeatingAttached"
            }
            1 -> {

                val request = target as GoodsImagePagerAdapter.PreCaptureRequest
                val session = request.controller.session

                // An inactive session fails the future at once and submits no capture request.
                if (!session.isActive) {

                    completer.setException(y.k_2("Camera is not active."))

                } else {

                    val builder = app.camera.CaptureSpec.Builder()

                    builder.templateType = session.templateType
                    builder.useRepeating = true

                    val options = b0.x0_2.P()
                    val key: CaptureRequest.Key<Int> = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER

                    // 1 is CONTROL_AE_PRECAPTURE_TRIGGER_START, which asks the camera to begin an
                    // auto-exposure precapture sequence.
                    val triggerValue = 1

                    options.S(app.types.Camera2Options.createOption(key), triggerValue)

                    builder.addOptions(
                        app.types.Camera2Options(b0.a1_2.O(options))
                    )

                    // The future completes only through this callback, after the submitted request
                    // reports back.
                    builder.addCallback(PreCaptureCallback(completer))

                    session.camera.submitCaptureRequests(Collections.singletonList(builder.build()))
                }

                // Set on both paths, so the trigger counts as attempted even when the session was
                // inactive.
                request.state.triggered = true
                return "AePreCapture"
            }
            3 -> {

                (target as app.capture.RequestTracker).completer = completer
                return "RequestCompleteFuture"
            }
            else -> {

                (target as androidx.camera.view.e_2).k.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    override fun matchesName(candidateValue: Any): Int {

        val format = target as app.media.TrackFormat
        val candidate = candidateValue as sorting.CodecCandidate
        val pattern = sorting.CodecRanking.PATTERN
        val formatTypeName = format.typeName
        val candidateTypeName = candidate.typeName

        // Scores 0 when the type name matches neither the format's name nor its alternate;
        // otherwise compareTo(false) gives 1 if the format is supported and 0 if not, so a
        // matching name alone scores 0.
        return if ((if (!(candidateTypeName == formatTypeName) && !(candidateTypeName == sorting.CodecRanking.alternateTypeName(format))) 0 else 1) != 0)
            candidate.supports(format, false).compareTo(false) else 0
    }


    override fun execute(): Any? {

        return when (kind) {
            14 -> {

                (target as ClientHealthMetricsStore).loadClientMetrics()
            }
            else -> {

                Uploader.i(target as Uploader)
            }
        }
    }


    override fun flushPending(client: app.tasks.BrowserServiceStub.BrowserClient) {

        (target as app.tasks.PlaybackController).session.handler.flush()
    }


    override fun handleUpdate(event: UpdateEvent) {

        UpdateDispatcher.dispatchUpdate(target as UpdateDispatcher, event)
    }


    override fun forwardResult(client: app.tasks.BrowserServiceStub.BrowserClient, controls: app.tasks.PlayerControls) {

        val listener = target as app.listeners.ErrorListener
        val flags = app.tasks.SessionHelper.DEFAULT_FLAGS
        listener.accept(controls)
    }


    override fun setFullscreen(fullscreen: Boolean) {

        val activity = target as ArchiveGalleryDetailActivity
        val position = ArchiveGalleryDetailActivity.defaultPosition
        if (fullscreen) {

            // 0 is SCREEN_ORIENTATION_LANDSCAPE; 1 below is SCREEN_ORIENTATION_PORTRAIT.
            activity.setRequestedOrientation(0)

            val binding = activity.binding

            // 4 is INVISIBLE, so the header keeps its layout space and the content does not shift;
            // 0 below makes it VISIBLE again.
            binding.header.setVisibility(4)

        } else {

            activity.setRequestedOrientation(1)

            val binding = activity.binding

            binding.header.setVisibility(0)
        }
    }


    override fun invoke(listener: Any) {

        val info = target as app.media.UpdateInfo
        (listener as ArchiveService.ArchiveListener).onUpdate(info)
    }


    override fun logEvent(name: String?, bundle: Bundle?) {

        AnalyticsDeferredProxy.b(target as AnalyticsDeferredProxy, name, bundle)
    }


    override fun run(canvas: Canvas) {

        MaskableFrameLayout.a(target as MaskableFrameLayout, canvas)
    }


    override fun subscribe(emitter: ObservableEmitter<Any>) {

        val viewModel = target as BarcodeLotteryViewModel
        // Each new subscription replaces the stored emitter, so only the latest subscriber
        // receives items the view model emits.
        viewModel.scanEmitter = emitter
    }


    override fun then(task: Task<Any>): Any? {

        return Utils.c(target as CountDownLatch, task)
    }
}
