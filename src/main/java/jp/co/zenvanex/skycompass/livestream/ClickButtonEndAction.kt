package jp.co.zenvanex.skycompass.livestream

import kotlinx.coroutines.CoroutineScope

/**
 * Emits the end-button click event of the tutorial.
 */
class ClickButtonEndAction(
    private val viewModel: LiveStreamViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; emit runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.emit(Unit)
    }

}
