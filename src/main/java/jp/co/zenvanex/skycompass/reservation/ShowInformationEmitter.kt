/*
 * Asks for information to be shown by emitting Unit on the view model's dateChannel.
 */
package jp.co.zenvanex.skycompass.reservation

/**
 * 情報表示リクエスト発行ハンドラ
 *
 * @property viewModel ViewModel
 */
class ShowInformationEmitter(private val viewModel: ReservationResultViewModel) {
    suspend fun emit() {
        viewModel.dateChannel.emit(Unit)
    }
}
