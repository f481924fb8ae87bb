/*
 * Forwards only ApiException errors into the view model's apiErrors subject and silently drops
 * every other throwable.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiException

class ApiErrorForwarder(private val viewModel: BarcodeLotteryViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (t is ApiException) {
            viewModel.apiErrors.onNext(t)
        }
    }
}
