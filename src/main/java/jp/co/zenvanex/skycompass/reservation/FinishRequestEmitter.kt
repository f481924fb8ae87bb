/*
 * Asks the result view model to finish by emitting Unit on its timeChannel.
 */
package jp.co.zenvanex.skycompass.reservation

/**
 * 終了リクエスト発行ハンドラ
 *
 * @property viewModel ViewModel
 */
class FinishRequestEmitter(private val viewModel: ReservationResultViewModel) {
    suspend fun emit() {
        viewModel.timeChannel.emit(Unit)
    }
}
