/*
 * Rx consumer that turns any delivered value into a Unit emission on the view model's
 * completeEvent.
 */
package jp.co.zenvanex.skycompass.reservation

import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

class ApiResponseConsumer<T : Any>(
        private val viewModel: ReservationRegisterViewModel,
) : Consumer<T> {
    override fun accept(t: T) {
        // emit suspends, so it is launched in viewModelScope.
        viewModel.viewModelScope.launch {
            viewModel.completeEvent.emit(Unit)
        }
    }
}
