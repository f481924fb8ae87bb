package jp.co.zenvanex.skycompass.reservation

/**
 * 通信エラー発行ハンドラ
 *
 * @property viewModel ViewModel
 * @property error エラー情報
 */
class ConnectionErrorEmitter(
    private val viewModel: ReservationResultViewModel,
    private val error: Throwable
) {
    /**
     * Sends the stored error into countChannel. Must be called from a coroutine.
     */
    suspend fun emit() {
        viewModel.countChannel.emit(error)
    }
}
