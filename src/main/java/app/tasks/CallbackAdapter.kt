package app.tasks

import analytics.AnalyticsCallback
import analytics.AnalyticsCollector
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.RatingCompat
import android.text.TextUtils
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManager
import app.futures.CompleterCallback
import app.livestream.epoxy.WidgetSquareItemModel
import camera.impl.CameraInitTask
import camera.impl.CameraInstance
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import app.dialog.YesOnlyDialog
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import jobs.PendingJob
import jp.co.zenvanex.skycompass.livestream.StampListController
import mediacommon.Flags
import mediacommon.ItemMetadata
import mediacommon.PlayableItem
import mediacommon.PlayerControl
import mediautil.ListenerList
import mediautil.Log2

/**
 * kind picks the branch, and the types of first and second depend on which interface method the
 * caller uses.
 */
class CallbackAdapter(
        val kind: Int,
        val first: Any,
        val second: Any
) : MediaEvents.MediaEventListener, PlaybackController.RepeatModeListener,
        CallbackToFutureAdapter.Resolver<Any?>, ListenerList.Event, ListenerList.FinishedEvent,
        SessionStub.SessionTask, SynchronizationGuard.CriticalSection<Any?>,
        OnModelClickListener<EpoxyModel<*>, Any>, ObservableOnSubscribe<Any> {

    override fun onFinished(listener: Any, flags: Flags) {
        val collector = first as AnalyticsCollector
        val player = second as PlayerControl
        (listener as AnalyticsCallback).onEvents(player, AnalyticsCallback.Events(flags, collector.eventTimes))
    }

    override fun dispatch(
        callback: BrowserServiceStub.ResultCallback,
        i: Int
    ) {
        callback.notifyUpdate()
    }

    /**
     * The returned string is the completer's debug label, except in the last branch, which returns
     * second.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            0 -> {
                val cameraInstance = first as CameraInstance
                val context = second as Context
                val executor = cameraInstance.executor
                // The start time comes from elapsedRealtime, which is monotonic, so wall-clock
                // changes do not skew it.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // Init runs on the camera's own executor and completes the completer from there.
                executor.execute(CameraInitTask(cameraInstance, context, executor, completer, elapsedRealtime))
                "CameraX initInternal"
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val reference = first as AtomicReference<Any?>
                val tag = second as String
                // Stores the completer so code holding the reference can resolve it later,
                // labelled "<tag>-cancellation".
                reference.set(completer)
                "$tag-cancellation"
            }
            2 -> {
                android.support.v4.media.a_2.n(first)
                throw NullPointerException()
            }
            else -> {
                val job = first as PendingJob
                // The completer settles when the job completes.
                job.onCompletion(CompleterCallback(completer, job))
                second
            }
        }
    }

    override fun onClick(
        model: EpoxyModel<*>,
        holder: Any,
        view: View,
        i: Int
    ) {
        StampListController.handleStampClick(
            first as StampListController,
            second as Map.Entry<*, *>,
            model as WidgetSquareItemModel,
            holder as com.airbnb.epoxy.i_2.a_2,
            view,
            i
        )
    }

    override fun execute(): Any? {
        return when (kind) {
            // kind 10 uses the transport-context path; every other kind passes second as a map.
            10 -> Uploader.d(first as Uploader, second as TransportContext)
            else -> Uploader.c(first as Uploader, second as Map<*, *>)
        }
    }

    override fun onClientResolved(client: BrowserServiceStub.BrowserClient) {
        val playbackController = first as PlaybackController
        val description = second as MediaDescriptionCompat
        // An empty or missing media id is only logged, so no item is added.
        if (TextUtils.isEmpty(description.mediaId)) {
            Log2.warn()
        } else {
            val mediaId = description.mediaId
            val itemBuilder = PlayableItem.Builder()
            itemBuilder.mediaId = mediaId ?: ""
            val requestBuilder = PlayableItem.RequestInfo.Builder()
            requestBuilder.uri = description.mediaUri
            itemBuilder.requestInfo = PlayableItem.RequestInfo(requestBuilder)
            val metadataBuilder = ItemMetadata.Builder()
            metadataBuilder.title = description.title
            metadataBuilder.subtitle = description.subtitle
            metadataBuilder.description = description.description
            metadataBuilder.artworkUri = description.iconUri
            var folderType = 0
            // Items start with an unrated rating.
            metadataBuilder.userRating = RatingConverter.fromCompat(RatingCompat.newUnratedRating(0))
            val iconBitmap = description.iconBitmap
            var bundle: Bundle? = null
            if (iconBitmap != null) {
                var artworkData: ByteArray?
                try {
                    artworkData = ByteArrayOutputStream().use { stream ->
                        iconBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
                        stream.toByteArray()
                    }
                } catch (e: IOException) {
                    Log2.error("Failed to convert iconBitmap to artworkData", e)
                    artworkData = null
                }
                metadataBuilder.artworkData = artworkData?.clone()
                metadataBuilder.artworkDataType = 3
            }
            val extras = description.extras
            if (extras != null) {
                // Copying the extras lets the keys below be removed without touching the
                // description's own bundle.
                bundle = Bundle(extras)
            }
            // Known keys are moved into typed fields and removed, so only the remaining extras are
            // passed on.
            if (bundle != null && bundle.containsKey("android.media.extra.BT_FOLDER_TYPE")) {
                val folderTypeCode = bundle.getLong("android.media.extra.BT_FOLDER_TYPE")
                // Codes outside 1..6 keep folder type 0.
                when (folderTypeCode) {
                    1L -> folderType = 1
                    2L -> folderType = 2
                    3L -> folderType = 3
                    4L -> folderType = 4
                    5L -> folderType = 5
                    6L -> folderType = 6
                }
                // Set only when the key is present; a code such as 9 gives folder type 0.
                metadataBuilder.folderType = folderType
                bundle.remove("android.media.extra.BT_FOLDER_TYPE")
            }
            metadataBuilder.isBrowsable = false
            if (bundle != null && bundle.containsKey("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT")) {
                metadataBuilder.mediaType = bundle.getLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT").toInt()
                bundle.remove("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT")
            }
            // An extras bundle left empty after the removals is dropped rather than stored.
            if (bundle != null && !bundle.isEmpty) {
                metadataBuilder.extras = bundle
            }
            metadataBuilder.isPlayable = true
            itemBuilder.metadata = ItemMetadata(metadataBuilder)
            val item = itemBuilder.build()
            // The direct executor runs the callback on whatever thread completes the future.
            Futures.addCallback(
                playbackController.events.addMediaItems(ImmutableList.of(item)),
                ItemsAddedCallback(kind, client, playbackController),
                MoreExecutors.directExecutor()
            )
        }
    }

    // Not supported for this task: always throws.
    override fun perform(
        events: MediaEvents,
        client: BrowserServiceStub.BrowserClient,
        i: Int
    ): Any {
        events as MediaLibraryEvents
        throw NullPointerException()
    }

    // Only verifies the listener type.
    override fun invoke(target: Any) {
        when (kind) {
            3 -> {
                target as AnalyticsCallback
            }
            4 -> {
                target as AnalyticsCallback
            }
            6 -> {
                target as AnalyticsCallback
            }
            else -> {
                target as AnalyticsCallback
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val dialog = first as YesOnlyDialog
        val fragmentManager = second as FragmentManager

        // The emitter is assigned before showing, so the dialog can emit once it is visible.
        dialog.emitter = emitter
        // The dialog is not shown when O() returns true, yet the emitter stays assigned.
        if (!fragmentManager.O()) {
            dialog.show(fragmentManager, dialog.tag)
        }
    }
}
