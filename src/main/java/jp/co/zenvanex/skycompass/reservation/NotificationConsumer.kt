/*
 * Rx consumer that ignores the delivered value and sets the view model's loading value to false.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

class NotificationConsumer<T : Any>(
        private val viewModel: ReservationRegisterViewModel,
) : Consumer<T> {
    override fun accept(t: T) {
        viewModel.loading.value = false
    }
}
