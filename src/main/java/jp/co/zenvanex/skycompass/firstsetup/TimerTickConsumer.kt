/*
 * Receives the timer's single tick; converting it to long discards the result, so nothing happens.
 */
package jp.co.zenvanex.skycompass.firstsetup

import io.reactivex.rxjava3.functions.Consumer

class TimerTickConsumer : Consumer<Number> {
    companion object {
        @JvmField
        val instance: TimerTickConsumer = TimerTickConsumer()
    }

    override fun accept(t: Number) {
        t.toLong()
    }
}
