/*
 * RxJava consumer that counts its latch down once for each item it receives and ignores the item
 * itself.
 */
package jp.co.zenvanex.skycompass.player.service

import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.CountDownLatch

class CountDownConsumer<T : Any>(val latch: CountDownLatch) : Consumer<T> {
    override fun accept(t: T) {
        this.latch.countDown()
    }
}
