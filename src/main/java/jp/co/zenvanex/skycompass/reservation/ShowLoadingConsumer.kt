/*
 * Sets ReservationRegisterViewModel.loading to true for each accepted value and ignores the value;
 * it must run on the main thread.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

/**
 * 処理中進捗を表示するConsumer
 *
 */

class ShowLoadingConsumer<T : Any>(private val viewModel: ReservationRegisterViewModel): Consumer<T> {
    override fun accept(t: T) {
        viewModel.loading.value = true
    }
}
