/*
 * Rx error consumer that hands each throwable with its causes to CrashLogger, tagged with the
 * application's runtime class.
 */
package app.livestream.epoxy

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication

class LogErrorConsumer(
    val application: MainApplication
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        CrashLogger.logWithCauses(application.javaClass, throwable)
    }
}
