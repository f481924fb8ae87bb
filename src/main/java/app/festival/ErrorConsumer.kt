/*
 * Logs a stream error with its cause chain for the map fragment, then passes it to
 * onReadyToReload.
 */
package app.festival

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger

class ErrorConsumer(private val fragment: FestivalMapFragment) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CrashLogger.logWithCauses(fragment::class.java, t)
        fragment.onReadyToReload(t)
    }
}
