/*
 * Clears the view model's scanning flag on any notification, whether next, error or completion.
 */
package app.festival.barcode

import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.functions.Consumer

class LoadingStopConsumer(private val viewModel: BarcodeLotteryViewModel) : Consumer<Notification<*>> {
    override fun accept(t: Notification<*>) {
        viewModel.isScanning.postValue(false)
    }
}
