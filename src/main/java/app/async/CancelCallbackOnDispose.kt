/*
 * When invoked, removes the stored callback from the poster's handler queue; the throwable
 * argument is ignored.
 */
package app.async

class CancelCallbackOnDispose(
    val poster: HandlerPoster,
    callback: PendingRunnable
) : (Throwable?) -> Unit {
    val callback: Runnable = callback

    override fun invoke(throwable: Throwable?) {
        val handler = poster.handler
        handler.removeCallbacks(callback)
    }
}
