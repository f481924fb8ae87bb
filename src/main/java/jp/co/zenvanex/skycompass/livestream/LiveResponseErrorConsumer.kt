/*
 * Rx error consumer that re-emits each error into the view model's live-response error channel.
 */
package jp.co.zenvanex.skycompass.livestream

import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

class LiveResponseErrorConsumer(viewModel: LiveStreamViewModel2) : Consumer<Throwable> {
    private val viewModel = viewModel

    override fun accept(error: Throwable) {
        // emit suspends, so it runs in a coroutine; errors are lost once viewModelScope is
        // cancelled.
        viewModel.viewModelScope.launch {
            viewModel.liveResponseErrorChannel.emit(error)
        }
    }
}
