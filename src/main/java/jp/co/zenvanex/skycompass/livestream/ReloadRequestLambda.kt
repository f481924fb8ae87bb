package jp.co.zenvanex.skycompass.livestream

import kotlinx.coroutines.CoroutineScope

// リロード要求を発行する
class ReloadRequestLambda internal constructor(getViewModel: LiveStreamViewModel) {
    private val viewModel = getViewModel

    suspend fun CoroutineScope.invoke() {
        // Each invocation emits a single Unit on reloadSignal.
        viewModel.reloadSignal.emit(Unit)
    }
}
