/*
 * Logs a failure, reports it to the parent fragment only if that parent is a ResultCallback, then
 * dismisses the goods dialog.
 */
package app.festival

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import app.location.ResultCallback

class FailureDismissConsumer(private val fragment: GoodsDetailDialog) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CrashLogger.logWithCauses(fragment::class.java, t)
        (fragment.parentFragment as? ResultCallback<*>)?.onFailure(t)
        // Allowing state loss lets the dismiss run even after the host's state has been saved.
        fragment.dismissAllowingStateLoss()
    }
}
