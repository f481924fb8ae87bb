package app.futures

import androidx.concurrent.futures.b_2
import java.util.concurrent.CancellationException
import mc.h0_2

/**
 * Completion of the continuation is passed on to the completer by one of three paths:
 * cancellation, failure or success.
 */
class CompleterCallback(
    private val completer: b_2.a_2<Any?>,
    private val continuation: h0_2<Any?>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // A null cause means normal completion, so the value is read from the continuation. Any
        // other non-cancellation cause is passed on unchanged.
        if (cause != null) {
            if (cause is CancellationException) {
                completer.d = true
                val b = completer.b
                if (b != null && b.b.cancel(true)) {
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            } else {
                completer.b(cause)
            }
        } else {
            completer.a(continuation.c())
        }
    }
}
