/*
 * Forwards each received flash mode to the activity as a FlashModeAction via
 * pendingActions.runOrQueue.
 */
package jp.co.zenvanex.skycompass.collage

import app.collage.callbacks.FlashModeAction
import kotlin.jvm.internal.Lambda

class LayoutIdHandler(
    private val activity: CollageActivity
) : Lambda<Unit>(1),
    (Int) -> Unit {

     override fun invoke(flashMode: Int) {
          activity.pendingActions.runOrQueue(FlashModeAction(activity, flashMode))
    }
}
