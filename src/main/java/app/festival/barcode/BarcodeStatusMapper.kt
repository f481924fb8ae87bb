/*
 * Applies a barcode status reply to BarcodeLotteryViewModel. It stops scanning, and for an
 * available code it fills the next empty barcode and result slots and increments remainingCount.
 * It returns the raw result for message and visibility mapping.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Function
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetBarcodeStatusResponse

class BarcodeStatusMapper(private val viewModel: BarcodeLotteryViewModel) :
    Function<ApiResponse<GetBarcodeStatusResponse>, String> {
    override fun apply(t: ApiResponse<GetBarcodeStatusResponse>): String {
        // This is cleared before the result is checked, so scanning stops for rejected codes too.
        viewModel.isScanning.value = false
        // Only the first code object is read, and an empty list throws NoSuchElementException.
        val lotteryCodeObject = t.body.lotteryCodeObjects.first()
        if(lotteryCodeObject.result == "available") {
            val barcodeCode = lotteryCodeObject.code
            // first{} throws if no slot is still null.
            viewModel.barcodeSlots.first { it.value == null }.value = barcodeCode
            // This throws if remainingCount was never initialised. Otherwise it increments, e.g. 2
            // becomes 3.
            viewModel.remainingCount.value = (viewModel.remainingCount.value
                ?: error("live data初期化して")) + 1
            val resultStatus = lotteryCodeObject.result
            viewModel.resultSlots.first { it.value == null }.value = resultStatus
        }
        return lotteryCodeObject.result
    }
}
