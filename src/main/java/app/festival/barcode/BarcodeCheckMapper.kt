/*
 * Sends one scanned barcode to the status API for the current lottery and maps the reply through
 * BarcodeStatusMapper into a status string.
 */
package app.festival.barcode

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import jp.co.zenvanex.skycompass.api.Api

class BarcodeCheckMapper(private val viewModel: BarcodeLotteryViewModel) :
    Function<String, Observable<String>> {
    override fun apply(t: String): Observable<String> {
        // lotteryResponse must already be set when a barcode arrives, or the !! throws.
        return Api.call { it.getBarcodeStatus(viewModel.lotteryResponse!!.lotteryId, t) }
            .map(BarcodeStatusMapper(viewModel))
    }
}
