/*
 * Runs one deferred action chosen by kind, casting its inputs out of three untyped constructor
 * slots; a slot holding the wrong type for its kind throws ClassCastException inside run. The
 * actions register a capture listener, submit to a camera controller, hand a surface request to a
 * surface-view implementation, drop a pending fragment operation, chain an async function onto a
 * finished future, forward media data to listeners, attach a browser task and deliver a call
 * response. Kinds 2 and 8, like any unlisted value, fall to the call-response branch. Each run
 * reads only its own slots and shares no state with other instances.
 */
package app.dispatch2

import android.util.Pair
import androidx.camera.view.c_2
import androidx.camera.view.d_2
import androidx.fragment.app.f_2
import androidx.fragment.app.p0_2
import app.tasks.BrowserServiceStub
import app.tasks.MediaEvents
import app.tasks.SessionHelper
import camera.capture.CaptureCallback
import camera.impl.CameraController
import camera.impl.CameraLog
import camera.impl.FrameSurfaceRequest
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.io.IOException
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import media.player.SourceList
import media.source.MediaData
import media.source.MediaSource
import media.source.SourceEventListener
import net.call.CallAdapters
import net.call.CallResponse
import net.call.ResponseCallback

class TaskRunnable(val obj: Any, val kind: Int, val obj2: Any, val obj3: Any) : Runnable {

    override fun run() {
        when(kind) {
            0 -> {
                val listenerSet = (obj as ScheduleRefineDialogFragment).callbackSet
                val executor = obj2 as Executor
                val listener = obj3 as CaptureCallback
                // The list and the executor map are updated together so a listener found in the
                // list always has its executor under the same key.
                listenerSet.listeners.add(listener)
                listenerSet.executors[listener] = executor
            }

            1 -> (obj as CameraController).submit(obj2 as Executor, obj3 as CameraController.Callback)
            3 -> {
                val surfaceView = obj as d_2
                val surfaceRequest = obj2 as FrameSurfaceRequest
                val callback = obj3 as c_2.a_2
                val surfaceViewImpl = surfaceView.f
                // A request already held is declined before being replaced; the toString and
                // loggable results are discarded.
                if(surfaceViewImpl.b != null) {
                    Objects.toString(surfaceViewImpl.b)
                    CameraLog.isLoggable(3, "SurfaceViewImpl")
                    surfaceViewImpl.b?.decline()
                }
                // When g is set, exactly one incoming request is declined and its completer
                // finished with null, and g is cleared so the next request is kept.
                if(surfaceViewImpl.g) {
                    surfaceViewImpl.g = false
                    surfaceRequest.decline()
                    surfaceRequest.completer.set(null)
                }else {
                    surfaceViewImpl.b = surfaceRequest
                    surfaceViewImpl.d = callback
                    val size = surfaceRequest.resolution
                    surfaceViewImpl.a = size
                    surfaceViewImpl.f = false
                    // The holder is resized to the request's resolution, for example 1280 by 720,
                    // only when a() reports false.
                    if(!surfaceViewImpl.a()) {
                        CameraLog.isLoggable(3, "SurfaceViewImpl")
                        surfaceView.e.holder.setFixedSize(size.width, size.height)
                    }
                }
            }

            4 -> {
                val list = obj as MutableList<Any?>
                val operation = obj2 as p0_2.b_2
                val controller = obj3 as f_2
                // The contains check makes removal and f_2.j happen at most once per operation;
                // running again with the same operation does nothing.
                if(list.contains(operation)) {
                    list.remove(operation)
                    f_2.j(operation)
                }
            }

            5 -> {
                val future = obj as ListenableFuture<*>
                val settableFuture = obj2 as SettableFuture<Any>
                val asyncFunction = obj3 as AsyncFunction<Any, Any>
                // getDone expects the future to be finished already; a cancelled source cancels
                // the result without interrupting, and a failed one passes on its cause, or the
                // wrapper itself when the cause is null.
                val done = try {
                    com.google.common.util.concurrent.Futures.getDone(future)
                } catch (ce: CancellationException) {
                    settableFuture.cancel(false)
                    return
                } catch (ee: ExecutionException) {
                    val cause = ee.cause
                    if (cause == null) {
                        settableFuture.setException(ee)
                    } else {
                        settableFuture.setException(cause)
                        return
                    }
                    return
                } catch (re: RuntimeException) {
                    settableFuture.setException(re)
                    return
                } catch (e: Error) {
                    settableFuture.setException(e)
                    return
                }
                try {
                    // setFuture makes the result follow whatever future the function returns; a
                    // throw from apply fails the result instead.
                    settableFuture.setFuture(asyncFunction.apply(done))
                } catch (throwable: Throwable) {
                    settableFuture.setException(throwable)
                    return
                }
            }

            6 -> {
                val forwarder = obj as SourceList.EventForwarder
                val pair = obj2 as Pair<*, *>
                val mediaData = obj3 as MediaData
                // The pair carries the window index first and the period id second.
                forwarder.outer.eventListener.onMediaData(pair.first as Int, pair.second as MediaSource.PeriodId, mediaData)
            }

            7 -> {
                val dispatcher = obj as SourceEventListener.EventDispatcher
                val listener = obj2 as SourceEventListener
                val mediaData = obj3 as MediaData
                listener.onMediaData(dispatcher.windowIndex, dispatcher.periodId, mediaData)
            }
            9 -> {
                val mediaEvents = obj as MediaEvents
                val peer = obj2 as SessionHelper.TaskHandler
                val peerData = obj3 as BrowserServiceStub.Client
                // After release the task is skipped, so no task attaches to a released player.
                if(!mediaEvents.isReleased()) {
                    peer.attachTask(mediaEvents.player, peerData)
                }
            }

            else -> {
                val call = obj as CallAdapters.ExecutorCall.DelegateCallback
                val callback = obj2 as ResponseCallback
                val response = obj3 as CallResponse
                val call1 = call.outer
                // Cancellation wins over a delivered response: a canceled delegate reports an
                // IOException even when a response is present.
                if(call1.delegate.isCanceled) {
                    callback.onFailure(call1, IOException("Canceled"))
                }else {
                    callback.onResponse(call1, response)
                }
            }
        }
    }
}
