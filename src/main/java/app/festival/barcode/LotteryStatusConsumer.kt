/*
 * Reacts to the status string of a scanned barcode. Every known status clears startDisposables and
 * restarts camera input. Invalid or already-drawn statuses first push a BarcodeErrorException to
 * barcodeErrors.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Consumer

class LotteryStatusConsumer(private val viewModel: BarcodeLotteryViewModel) : Consumer<Any> {
    override fun accept(any: Any) {
        val status = any as String
        // Any status other than the five listed throws IllegalStateException through error().
        when (status) {
            "available" -> {
                viewModel.startDisposables.clear()
                viewModel.subscribeCameraInput()
            }
            "unavailable" -> {
                // The error is emitted before the clear and resubscribe.
                viewModel.barcodeErrors.onNext(BarcodeErrorException("入力エラー", "入力したバーコードは無効です。\n入力した数字が正しいかご確認ください。"))
                viewModel.startDisposables.clear()
                viewModel.subscribeCameraInput()
            }
            "win", "lose", "exchanged" -> {
                viewModel.barcodeErrors.onNext(BarcodeErrorException("入力エラー", "すでに抽選済みのバーコードです。\n抽選は1チケットにつき1回のみとなります。\n抽選を行っていないチケットを読み取ってください。"))
                viewModel.startDisposables.clear()
                viewModel.subscribeCameraInput()
            }
            else -> error("想定外のステータス")
        }
    }
}
