/*
 * On any error, hands a close-without-save handler to the activity's pending actions to run now or
 * queue; the error itself is not examined.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.collage.CloseWithoutSaveHandler
import jp.co.zenvanex.skycompass.collage.CollageActivity

class CollageErrorRetryConsumer(private val activity: CollageActivity) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        activity.pendingActions.runOrQueue(CloseWithoutSaveHandler(activity))
    }
}
