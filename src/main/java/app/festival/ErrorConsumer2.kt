/*
 * Handles errors from a reservation-list request on behalf of a `ReservedListFragment`. Every
 * error is logged first. Only while the fragment is resumed does the handler go further: it opens
 * the error screen for an `ApiException` that asks for a transition, and otherwise passes the
 * error to the host activity if that activity implements `ResultCallback`.
 */
package app.festival

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.ApiException

class ErrorConsumer2(private val owner: ReservedListFragment) :
        Consumer<Any> {
    override fun accept(t: Any) {
        // The stream only delivers `Throwable` values here. Any other type makes this cast throw.
        val error = t as Throwable
        CrashLogger.logWithCauses(owner.javaClass, error)

        // Stops when the fragment is not resumed, so no screen change or callback happens while it
        // is in the background.
        if (!owner.isResumed) return

        // handle exception
        when (error) {
            is ApiException -> when {
                error.isNeedTransition -> {
                    error.openErrorActivity(owner.context)
                    return
                }
            }
        }

        // notify
        (owner.activity as? ResultCallback<*>)
                ?.onFailure(error) ?: return
    }
}
