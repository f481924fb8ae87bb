/*
 * Sets the service's connecting flag when a save starts, so the idle predicate blocks further
 * triggers.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.collage.AutoSaveService

class AutoSaveStarter(private val service: AutoSaveService) : Consumer<Unit> {
    override fun accept(it: Unit) {
        service.connecting = true
    }
}
