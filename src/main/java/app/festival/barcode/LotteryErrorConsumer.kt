/*
 * Handles a lottery error: a RuntimeException is rethrown through error() with its message, while
 * any other Throwable clears startDisposables and restarts camera input.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Consumer

class LotteryErrorConsumer(private val viewModel: BarcodeLotteryViewModel) : Consumer<Any> {
    override fun accept(throwable: Any) {
        val error = throwable as Throwable
        if (error is RuntimeException) {
            error(error.localizedMessage)
        } else {
            viewModel.startDisposables.clear()
            viewModel.subscribeCameraInput()
        }
    }
}
