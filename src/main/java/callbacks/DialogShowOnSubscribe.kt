/*
 * Shows an error dialog when an Observable is subscribed, handing the dialog the subscriber's
 * emitter. As a listener event it only casts its listener, and does nothing more.
 */
package callbacks

import androidx.fragment.app.FragmentManager
import app.alravio.callbacks.ImagePreviewDialog
import app.dialog.ErrorDialogFragment
import androidx.media3.common.util.ListenerSet
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class DialogShowOnSubscribe(
    val dialog: Any,
    val fragmentManager: Any,
    val tag: Any
) : ListenerSet.Event<Any>, ObservableOnSubscribe<Any> {
    override operator fun invoke(listener: Any) {
        listener as ImagePreviewDialog
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        dialog as ErrorDialogFragment
        fragmentManager as FragmentManager
        tag as String
        dialog.emitter = emitter
        // Showing after state is saved would throw, so in that case no dialog appears.
        if (!fragmentManager.isStateSaved)
            dialog.show(fragmentManager, tag)
    }
}
