/*
 * Logs each emitted Throwable with its causes under the fragment's class. Only for an ApiException
 * does it then open the error screen or show a simple dialog, as isNeedTransition decides.
 */
package app.api.callbacks2

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.ApiException

class ErrorLogConsumer <T : Any>(private val fragment: NotificationSettingFragment): Consumer<T> {

    override fun accept(t: T) {
        val throwable = t as Throwable   //DANGER - immediate cast may be trouble
        CrashLogger.logWithCauses(fragment.javaClass, throwable)
        // Throwables that are not ApiException stop after logging.
        val e = throwable as? ApiException ?: return
        if (e.isNeedTransition) {
            e.openErrorActivity(fragment.activity)
        } else {
            e.showSimpleDialog(fragment.activity, fragment.activity?.supportFragmentManager)
        }
    }
}
