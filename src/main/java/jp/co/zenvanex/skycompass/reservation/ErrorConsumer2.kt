/*
 * Rx consumer that casts each delivered value to Throwable and passes it to connectionError; any
 * other value throws ClassCastException.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

class ErrorConsumer2<T : Any>(
        private val viewModel: ReservationRegisterViewModel,
) : Consumer<T> {
    override fun accept(t: T) {
        val throwable = t as Throwable
        viewModel.connectionError(throwable)
    }
}
