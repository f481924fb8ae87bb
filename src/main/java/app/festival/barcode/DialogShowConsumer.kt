/*
 * Each time it is invoked, emits the host activity's progress dialog into an Observable emitter,
 * ignoring whatever value triggered it.
 */
package app.festival.barcode

import android.app.Dialog
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.festival.lottery.LotteryConfirmActivity

class DialogShowConsumer(private val emitter: ObservableEmitter<in Dialog>, private val activity: LotteryConfirmActivity) : Consumer<Any> {
    override fun accept(ignored: Any) {
        emitter.onNext(activity.progressDialog)
    }
}
