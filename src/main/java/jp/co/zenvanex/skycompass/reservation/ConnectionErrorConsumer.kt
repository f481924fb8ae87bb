/*
 * Passes each accepted value to ConnectionErrorEmitter.emit within the view model's
 * viewModelScope.
 */
package jp.co.zenvanex.skycompass.reservation

import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

/**
 * 通信後の例外処理をするConsumer
 *
 */
class ConnectionErrorConsumer<T : Any>(private val viewModel: ReservationViewModel): Consumer<T> {
    override fun accept(o: T) {
        // The Throwable cast happens inside the launched coroutine, not in accept itself.
        viewModel.viewModelScope.launch { ConnectionErrorEmitter(viewModel, o as Throwable).emit() }
    }
}
