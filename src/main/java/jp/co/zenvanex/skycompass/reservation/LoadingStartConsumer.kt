/*
 * Sets the view model's loading flag to true for every item it receives, ignoring the item itself.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

class LoadingStartConsumer<T : Any>(private val viewModel: ReservationRegisterViewModel): Consumer<T> {
    override fun accept(apiResponse: T) { viewModel.loading.value = true }
}
