/*
 * Sets ReservationViewModel.loading to false for each accepted value and ignores the value; since
 * it sets LiveData directly, it must run on the main thread.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

/**
 * 通知ごとに進捗表示を終了するConsumer
 *
 */
class HideProgressConsumer<T : Any>(private val viewModel: ReservationViewModel): Consumer<T> {
    override fun accept(t: T) {
        viewModel.loading.value = false
    }
}
