/*
 * Forwards an Rx error to the view model's connectionError. Any item that is not a Throwable makes
 * the cast throw.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

class ErrorConsumer<T : Any>(private val viewModel: ReservationRegisterViewModel) : Consumer<T> {
    override fun accept(throwable: T) {
        viewModel.connectionError(throwable as Throwable)
    }
}
