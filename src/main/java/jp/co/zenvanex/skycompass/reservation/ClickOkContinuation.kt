/*
 * Suspending callable that emits Unit on the owner's eventChannel when invoked.
 */
package jp.co.zenvanex.skycompass.reservation

class ClickOkContinuation(
        private val owner: ViewModelBasedDialogFragment.SelectedViewModel,
) {
    suspend operator fun invoke() {
        owner.eventChannel.emit(Unit)
    }
}
