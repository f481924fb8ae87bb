/*
 * Logs a stream error with its cause chain under the view model's class.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger

class ErrorLogger(private val viewModel: BarcodeLotteryViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CrashLogger.logWithCauses(viewModel::class.java, t)
        // アラートがない
    }
}
