/*
 * An RxJava consumer that sets the result view model's loading value to true whenever it receives
 * a value.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer

/**
 * リザベ結果リクエスト開始ハンドラ
 *
 * @property loginSettingViewModel リクエスト依頼元ViewModel
 */
class LoadingStartConsumer2(
    private val loginSettingViewModel: ReservationResultViewModel
) : Consumer<Any> {
    override fun accept(disposable: Any) {
        // The argument is never read, so any value passed in turns loading on.
        loginSettingViewModel.loading.value = true
    }
}
