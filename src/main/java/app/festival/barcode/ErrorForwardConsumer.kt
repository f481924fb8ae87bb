/*
 * Turns each received value into a terminal error on the emitter; the value must be a Throwable or
 * the cast throws.
 */
package app.festival.barcode

import app.lazy.Pair2
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer

class ErrorForwardConsumer(private val emitter: ObservableEmitter<Pair2<Double, Double>>) : Consumer<Any> {
    override fun accept(any: Any) {
        val error = any as Throwable
        emitter.onError(error)
    }
}
