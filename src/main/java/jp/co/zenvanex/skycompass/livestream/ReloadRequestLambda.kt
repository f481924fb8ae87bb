package jp.co.zenvanex.skycompass.livestream

import kotlinx.coroutines.CoroutineScope

// リロード要求を発行する
class ReloadRequestLambda internal constructor(getViewModel: LiveStreamViewModel2) {
    private val viewModel = getViewModel

    suspend fun CoroutineScope.invoke() {
        // Each invocation emits a single Unit, read on reloadSignal.
        viewModel.reloadChannel.emit(Unit)
    }
}
