package app.dispatch2

import app.types.CaptureResultHolder
import app.types.CaptureSession
import app.types.CaptureTask
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.util.Pair
import android.view.TouchDelegate
import android.view.View
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ImageDownload
import com.google.zxing.ResultMetadataType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import app.dialog.PopupErrorFragment
import app.location.ResultCallback
import app.sdk.Checks
import app.sdk.Log2
import app.tasks.PlaybackController
import app.tasks.SessionResult
import app.notify.PlayerBridge
import app.notify.PlayerError
import app.checkin.AssetPackLoader
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectBgActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity

/** Runs one of several deferred actions, chosen by [opcode], on [target] and [argument]. */
class DispatchRunnable2(val opcode: Int, val target: Any?, val argument: Any?): Runnable {
    /**
     * Each branch casts target and argument to the types that opcode expects, so a mismatched pair
     * throws ClassCastException before any work is done.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                (target as camera.base.ValueConsumer).accept(argument as camera.base.Value)
            }
            1 -> {
                val vm = target as FestivalDetailViewModel
                val presetId = argument as String
                vm.javaClass
                vm.logMessage("Use case $presetId INACTIVE")
                vm.collector.removeUseCase(presetId)
                // State is recomputed only after the preset is removed, so the update no longer
                // includes it.
                vm.updateState()
            }
            2 -> {
                val observer = target as FavoriteObserver
                val item = argument as FavoriteItem
                val holder = observer.holder
                // Both lists are cleared under the holder's lock, and the notifications below run
                // only after the lock is released.
                synchronized(holder.lock) {
                    holder.observers.remove(observer)
                    holder.pendingObservers.remove(observer)
                }
                observer.notifyChanged(item)
                observer.listener.onChanged(item)
            }
            3 -> {
                val event = target as camera.session.Session.Holder
                event.javaClass
                throw NullPointerException()
            }
            4 -> {
                (target as x.d).b(argument as androidx.concurrent.futures.b.a<Void>)
            }
            5 -> {
                val c = target as androidx.camera.core.e
                val cb = argument as camera.base.CaptureSource.CaptureCallback
                c.javaClass
                cb.onCaptured(c)
            }
            6 -> {
                val g = target as camera.impl.CameraRequest.Listener
                val d = argument as camera.impl.CameraRequest.Outcome
                g.process(d)
            }
            7 -> {
                val y = target as CaptureTask
                val taker = argument as camera.impl.CaptureOutcome
                val s = y.session as CaptureSession
                s.javaClass
                camera.util.ThreadChecks.checkThread()
                // The finished flag makes this run at most once per session; a second call skips
                // both the check and the dispatch.
                if (!s.finished) {
                    // The image result must already be complete when the session finishes, so
                    // onImageCaptured has to come before onFinalResult.
                    androidx.transition.b0.I(s.result.isDone, "onImageCaptured() must be called before onFinalResult()")
                    s.finish()
                    camera.util.ThreadChecks.checkThread()
                    val holder = s.holder
                    // The result is handed to the holder's own executor as opcode 8, so its
                    // callbacks run there rather than on this thread.
                    holder.executor.execute(DispatchRunnable2(8, holder, taker))
                }
            }
            8 -> {
                val holder = target as app.types.CaptureResultHolder
                val img = argument as camera.impl.CaptureOutcome
                val imgc = holder.onImageCallback() != null
                val imge = holder.onErrorCallback() != null

                // Exactly one of the two callbacks may be set; both or neither throws the same
                // IllegalStateException.
                if (imgc && imge) {
                    throw IllegalStateException("One and only one callback is allowed.")
                } else if (imgc) {
                    val cb = holder.onImageCallback()
                    cb!!.onImage(img)
                } else if (imge) {
                    val cb = holder.onErrorCallback()
                    cb!!.onError()
                } else {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
            }
            9 -> {
                val b = target as camera.base.ObservableState
                val observer = argument as camera.base.ObservableState.Observer
                b.observable.update(observer)
            }
            10 -> {
                val g = target as camera.output.OutputSurface
                val l = argument as AtomicReference<*>
                g.javaClass
                (l.get() as util.function.ValueCallback).accept(camera.impl.SurfaceEvent(g))
            }
            12 -> {
                font.FontLoader.Callback.deliver(target as font.FontLoader.Callback, argument as Typeface)
            }
            13 -> {
                androidx.fragment.app.p0.a(target as androidx.fragment.app.p0, argument as androidx.fragment.app.p0.a)
            }
            14 -> {
                val h = target as media.player.PlayerSession.EventHandler
                val v = argument as Pair<Int, media.source.MediaInput.PeriodId>
                h.`this$0`.eventListener.onPeriodEvent(v.first, v.second)
            }
            15 -> {
                val l = target as media.loader.ContentLoader.Loader
                val u = argument as android.net.Uri
                // The loading flag is cleared before load is called.
                l.isLoading = false
                l.load(u)
            }
            16 -> {
                val sess = target as media.source.PlaybackSession
                val timeline = argument as media.extractor.SeekIndex
                if (sess.initialTimeline == null) {
                    sess.timeline = timeline
                } else {
                    sess.timeline = media.extractor.SeekIndex.Fixed(-9223372036854775807L)
                }
                sess.positionUs = timeline.durationUs()
                sess.isRebuffering = !sess.prepared && timeline.durationUs() == -9223372036854775807L
                sess.repeatState = when (sess.isRebuffering) {
                    true -> 7
                    else -> 1
                }
                (sess.listener as media.source.SessionListener).onTimelineChanged(timeline.isSeekable(), sess.isRebuffering, sess.positionUs)
                // A refresh is skipped while an update is already pending.
                if (!sess.pendingUpdate) {
                    sess.refresh()
                }
            }
            17 -> {
                val t = target as PlaybackController
                if (!t.isReleased()) {
                    t.callback.javaClass
                }
            }
            18 -> {
                val operation = target as ListenableFuture<*>
                android.support.v4.media.a.n(argument)
                val error: Exception
                try {
                    val item = operation.get() as MediaBrowserCompat.MediaItem?
                    throw NullPointerException()
                } catch (e: CancellationException) {
                    error = e
                } catch (e: ExecutionException) {
                    error = e
                } catch (e: InterruptedException) {
                    error = e
                }
                Log2.warn("Library operation failed", error)
                throw NullPointerException()
            }
            19 -> {
                val f = target as SettableFuture<*>
                val futures = argument as List<*>
                // Once the aggregate future is cancelled, each non-null input is cancelled with
                // false, which does not interrupt a running task.
                if (f.isCancelled) {
                    for (i in futures.indices) {
                        if (futures[i] != null) {
                            (futures[i] as ListenableFuture<*>).cancel(false)
                        }
                    }
                }
            }
            21 -> {
                val resultFuture = target as ListenableFuture<*>
                val receiver = argument as ResultReceiver
                var sessionResult: SessionResult
                // The receiver always gets a reply. Interrupted or failed calls map to result code
                // -1, and cancellation maps to 1.
                try {
                    sessionResult = resultFuture.get() as SessionResult
                    Checks.checkNotNull(sessionResult, "SessionResult must not be null")
                } catch (e: InterruptedException) {
                    Log2.warn("Custom command failed", e)
                    sessionResult = SessionResult(-1)
                } catch (e: ExecutionException) {
                    Log2.warn("Custom command failed", e)
                    sessionResult = SessionResult(-1)
                } catch (e: CancellationException) {
                    Log2.warn("Custom command cancelled", e)
                    sessionResult = SessionResult(1)
                }
                receiver.send(sessionResult.resultCode, sessionResult.extras)
            }
            22 -> {
                FirebaseMessaging.k(target as FirebaseMessaging, argument as TaskCompletionSource<*>)
            }
            23 -> {
                ImageDownload.a(target as ImageDownload, argument as TaskCompletionSource<*>)
            }
            24 -> {
                val listener = target as com.journeyapps.barcodescanner.b.a
                val result = argument as scanner.ScanResult
                val bs = listener.`this$0`
                var picPath: String? = null
                if (bs.d) {
                    val yuvData = result.sourceData
                    val pq = yuvData.image
                    val imageBounds = Rect(0, 0, pq.width, pq.height)
                    val rawImage = yuvData.format
                    val yuv = YuvImage(pq.data as ByteArray?, rawImage, pq.width, pq.height, null)
                    val buf = ByteArrayOutputStream()
                    yuv.compressToJpeg(imageBounds, 90, buf)
                    val jpegBytes = buf.toByteArray()

                    val opts = android.graphics.BitmapFactory.Options()
                    // A sample size of 2 halves width and height, so a 1280x720 frame decodes to
                    // 640x360, a quarter of the pixels.
                    opts.inSampleSize = 2
                    var bmp = android.graphics.BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size, opts)
                    val rotationDegrees = yuvData.rotation
                    // Rotation is applied only when it is nonzero, which avoids copying the bitmap
                    // for upright frames.
                    if (rotationDegrees != 0) {
                        val m = Matrix()
                        m.postRotate(rotationDegrees.toFloat())
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, false)
                    }

                    val activity = listener.`this$0`.a
                    try {
                        // The image goes to a temp file in the cache directory. If writing fails,
                        // picPath stays null and no image path extra is added.
                        val bitmapFile = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val fos = FileOutputStream(bitmapFile)
                        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.close()
                        picPath = bitmapFile.absolutePath
                    } catch (err: IOException) {
                        err.toString()
                    }
                }

                val callback = bs.a
                val data = Intent("com.google.zxing.client.android.SCAN")
                data.addFlags(524288)
                data.putExtra("SCAN_RESULT", result.toString())
                val rawResult = result.rawResult
                data.putExtra("SCAN_RESULT_FORMAT", rawResult.barcodeFormat.toString())
                val rawBytes = rawResult.rawBytes
                // Raw bytes are attached only when present and non-empty.
                if (rawBytes != null && rawBytes.size > 0) {
                    data.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }

                val metadata = rawResult.resultMetadata
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        data.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[ResultMetadataType.UPC_EAN_EXTENSION]!!.toString())
                    }
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as? Number
                    if (orientation != null) {
                        data.putExtra("SCAN_RESULT_ORIENTATION", orientation!!.toInt())
                    }
                    val ecLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ecLevel != null) {
                        data.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel)
                    }
                    val byteSegments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        var i = 0
                        // Segments are numbered from zero, as SCAN_RESULT_BYTE_SEGMENTS_0, _1 and
                        // so on. This loop variable hides the outer bs only inside the loop, so
                        // bs.a() below still uses the outer object.
                        for (bs in byteSegments) {
                            data.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, bs)
                            i++
                        }
                    }
                }

                if (picPath != null) {
                    data.putExtra("SCAN_RESULT_IMAGE_PATH", picPath)
                }
                callback.setResult(-1, data)
                bs.a()
            }
            25 -> {
                val h = target as PlayerBridge
                val e = argument as PlayerError
                val p = h.owner
                // Every registered listener receives the error along with the owner's instance.
                for (l in p.listeners) {
                    l.onError(p.instance, e)
                }
            }
            26 -> {
                val dlg = target as AssetPackLoader.ErrorDialogHost
                val msg = argument as String?
                val df = dlg.fragment
                // The dialog is shown only while the fragment is attached and has a context.
                if (df != null && df.context !== null && dlg.fragment.isAdded) {
                    val tag = "download dialog"
                    val fm = dlg.fragment.childFragmentManager
                    // The tag lookup keeps repeated errors from stacking several copies of the
                    // same dialog.
                    if (fm.D(tag) == null) {
                        val context = dlg.fragment.context!!
                        // Five button titles are passed, all empty except the first. A missing OK
                        // label leaves that first title empty.
                        val okTitle = arrayOfNulls<String>(5)
                        Arrays.fill(okTitle, "")
                        okTitle[0] = try {
                            context.resources.getString(R.string.label_ok)
                        } catch (ignored: Resources.NotFoundException) {
                            ""
                        }

                        val popupError = PopupErrorFragment()
                        val args = Bundle()
                        args.putString("title", "")
                        // A null message is shown as an empty string.
                        args.putString("message", msg ?: "")
                        args.putStringArray("buttonTitles", okTitle)
                        args.putInt("message_text_size", 0)
                        args.putInt("REQUEST_CODE", 0)
                        popupError.arguments = args
                        // The popup cannot be dismissed by back or an outside tap, so its button
                        // must close it.
                        popupError.isCancelable = false
                        popupError.show(fm, tag)
                    }
                }
            }
            27 -> {
                val page = target as AlraVioSelectBgActivity
                val drawable = argument as Drawable
                page.reloading = false
                // Alpha ranges from 0 to 255, and 255 makes the drawable fully opaque.
                drawable.alpha = 255
            }
            28 -> {
                val slot = target as AlraVioSelectLayoutActivity.LayoutSlot
                val self = argument as AlraVioSelectLayoutActivity
                val margin = self.resources.getDimensionPixelSize(R.dimen.margin_xl)
                val editBtn = slot.editButton
                val bounds = Rect()
                editBtn.getHitRect(bounds)
                // A negative inset widens the hit area by margin_xl on each side and leaves the
                // height as it is. For example, with a margin of 24, a rect spanning 100..200
                // becomes 76..224.
                bounds.inset(-margin, 0)
                (editBtn.parent as View).touchDelegate = TouchDelegate(bounds, editBtn)
            }
            else -> {
                // Every opcode without its own branch, including 11 and 20, lands here and casts
                // target as DetailCallback.
                val listener = target as PlaylistDetailActivity.DetailCallback
                val callback = argument as ResultCallback
                val activity = listener.`this$0`
                val repository = activity.playlistRepository
                val playlist = activity.playlist
                repository.load(playlist.id, callback)
            }
        }
    }
}
