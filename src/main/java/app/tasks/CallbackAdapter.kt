package app.tasks

import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManager
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import app.dialog.YesOnlyDialog
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * kind picks the branch, and the types of first and second depend on which interface method the
 * caller uses.
 */
class CallbackAdapter(
        val kind: Int,
        val first: Any,
        val second: Any
) : CallbackToFutureAdapter.Resolver<Any?>, ListenerSet.Event<Any>,
        SynchronizationGuard.CriticalSection<Any?>,
        OnModelClickListener<EpoxyModel<*>, Any>, ObservableOnSubscribe<Any> {

    fun onFinished(listener: Any, flags: Any?) {
        // media3's analytics collector internals are private to media3-exoplayer.
        throw UnsupportedOperationException("onFinished")
    }

    fun dispatch(callback: Any?, i: Int) {
        // media3-session (browser result callbacks) is not served.
        throw UnsupportedOperationException("dispatch")
    }

    /**
     * The returned string is the completer's debug label, except in the last branch, which returns
     * second.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Every kind completes a CameraX-internal future (camera init, instance release, pending jobs).
        throw UnsupportedOperationException("attachCompleter")
    }

    override fun onClick(model: EpoxyModel<*>, holder: Any, view: View, i: Int) {
        // The stamp list controller handles its own clicks; no screen builds this kind.
        throw UnsupportedOperationException("onModelClick")
    }

    override fun execute(): Any? {
        // datatransport keeps Uploader's critical sections private.
        throw UnsupportedOperationException("execute")
    }

    fun onClientResolved(client: Any?) {
        // media3-session (browser clients, media items) is not served.
        throw UnsupportedOperationException("onClientResolved")
    }

    // Not supported for this task: always throws.
    fun perform(events: Any?, client: Any?, i: Int): Any {
        // media3-session (library events) is not served.
        throw UnsupportedOperationException("perform")
    }

    // Only verifies the listener type.
    override fun invoke(target: Any) {
        when (kind) {
            3 -> {
                target as AnalyticsListener
            }
            4 -> {
                target as AnalyticsListener
            }
            6 -> {
                target as AnalyticsListener
            }
            else -> {
                target as AnalyticsListener
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val dialog = first as YesOnlyDialog
        val fragmentManager = second as FragmentManager

        // The emitter is assigned before showing, so the dialog can emit once it is visible.
        @Suppress("UNCHECKED_CAST")
        dialog.emitter = emitter as ObservableEmitter<Int>
        // The dialog is not shown once the state is saved, yet the emitter stays assigned.
        if (!fragmentManager.isStateSaved) {
            dialog.show(fragmentManager, dialog.tag)
        }
    }
}
