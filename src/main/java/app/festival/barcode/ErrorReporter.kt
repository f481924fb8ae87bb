/*
 * Logs any throwable, together with its causes, through CrashLogger tagged with the fragment's
 * class.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger

class ErrorReporter(private val fragment: LotteryListFragment) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        CrashLogger.logWithCauses(fragment.javaClass, e)
    }
}
