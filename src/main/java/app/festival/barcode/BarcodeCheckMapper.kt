package app.festival.barcode

import io.reactivex.rxjava3.functions.Function
import jp.co.zenvanex.skycompass.api.Api

class BarcodeCheckMapper(private val viewModel: BarcodeLotteryViewModel) :
    Function<String, Any> {
    override fun apply(t: String): Any {
        // The mapped Rx stream is returned typed as Any, so the caller has to treat it as a stream
        // itself.
        return Api.call { getBarcodeStatus(t) }
            .map(BarcodeStatusMapper(viewModel))
    }
}
