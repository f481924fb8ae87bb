/*
 * An Rx error consumer that silently discards every Throwable it receives.
 */
package app.alravio.callbacks

import io.reactivex.rxjava3.functions.Consumer

object ThrowableConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
