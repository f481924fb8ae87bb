/*
 * Suspending callable that emits Unit on the owner's resultChannel when invoked.
 */
package jp.co.zenvanex.skycompass.reservation

class ClickCancelContinuation(
        private val owner: ViewModelBasedDialogFragment.SelectedViewModel,
) {
    suspend operator fun invoke() {
        owner.resultChannel.emit(Unit)
    }
}
