package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

/**
 * 通信後の例外処理をするConsumer
 *
 */
class ConnectionErrorConsumer<T>(private val viewModel: ReservationViewModel): Consumer<T> {
    /**
     * Input must be a Throwable; anything else throws ClassCastException.
     */
    override fun accept(o: T) {
        viewModel.connectionError(o as Throwable)
    }
}
