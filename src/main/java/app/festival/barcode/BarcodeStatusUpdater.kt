/*
 * Copies each status result from a barcode-status response into the view model's result slot with
 * the same index.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetBarcodeStatusResponse

class BarcodeStatusUpdater(private val viewModel: BarcodeLotteryViewModel): Consumer<ApiResponse<*>> {

    override fun accept(response: ApiResponse<*>) {


        val body = response.body as GetBarcodeStatusResponse
        // Entry i goes to resultSlots[i]; more than four entries would index past the four slots.
        body.lotteryCodeObjects.forEachIndexed { index, barcodeStatus ->
            viewModel.resultSlots[index].postValue(barcodeStatus.result)
        }
    }

}
