/*
 * Passes each received value on to an Observable emitter as a coordinate pair, so a callback can
 * feed values into that stream.
 */
package app.festival.barcode

import app.lazy.Pair2
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer

class CoordinateEmitConsumer(private val emitter: ObservableEmitter<Pair2<Double, Double>>) : Consumer<Any> {
    override fun accept(any: Any) {
        val coordinate = any as Pair2<Double, Double>
        emitter.onNext(coordinate)
    }
}
