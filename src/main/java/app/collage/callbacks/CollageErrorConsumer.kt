/*
 * Sends any error from the stream it subscribes to into the activity's shared load-error handler.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.collage.CollageActivity

class CollageErrorConsumer(private val activity: CollageActivity) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        CollageActivity.handleLoadError(activity, it)
    }
}
