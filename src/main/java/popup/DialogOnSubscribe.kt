package popup

import androidx.fragment.app.FragmentManager
import app.dialog.BorderLineDialog
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Shows [dialog] once subscribed and emits the index of the button pressed. [requestCode] tags the
 * request. A dialog cannot be shown after the state is saved, so then nothing is shown.
 */
internal class DialogOnSubscribe(private val requestCode: Int, private val dialog: BorderLineDialog,
                        private val fragmentManager: FragmentManager) : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: ObservableEmitter<Int>) {
        dialog.emitter = emitter
        if (!fragmentManager.isStateSaved) dialog.show(fragmentManager, null)
    }
}
