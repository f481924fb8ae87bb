/*
 * Turns a coroutine Deferred's completion into a CallbackToFutureAdapter completer. When invoked
 * with the completion cause, it maps cancellation to setCancelled, any other throwable to
 * setException, and a null cause to the completed value.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

class CompleterCallback(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val continuation: Deferred<Any?>,
) : (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            if (cause is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(cause)
            }
        } else {
            // This branch runs only when the cause is null. getCompleted throws unless the
            // Deferred has already finished, so the callback must run after completion.
            completer.set(continuation.getCompleted())
        }
    }
}
