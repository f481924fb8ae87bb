/*
 * Logs a failed goods request with its causes, then hands the error to the list fragment's
 * onFailure.
 */
package app.festival

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger

class GoodsErrorConsumer<T : Any>(private val fragment: GoodsListFragment) : Consumer<T> {

    override fun accept(throwable: T) {
        CrashLogger.logWithCauses(fragment.javaClass, throwable as Throwable)
        fragment.onFailure(throwable)
    }
}
