/*
 * Receives errors from the receiver-connection timer and does nothing with them.
 */
package jp.co.zenvanex.skycompass.firstsetup

import io.reactivex.rxjava3.functions.Consumer

class TimerErrorConsumer : Consumer<Throwable> {
    companion object {
        @JvmField
        val instance = TimerErrorConsumer()
    }

    override fun accept(it: Throwable) {
    }
}
