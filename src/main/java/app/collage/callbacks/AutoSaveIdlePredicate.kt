/*
 * Lets a trigger through only while the service's connecting flag is false.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.functions.Predicate

import jp.co.zenvanex.skycompass.collage.AutoSaveService

class AutoSaveIdlePredicate(private val service: AutoSaveService) : Predicate<Unit> {
    override fun test(it: Unit): Boolean = !service.connecting
}
