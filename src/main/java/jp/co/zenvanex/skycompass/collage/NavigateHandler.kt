/*
 * Turns each emitted event into a ResetDialogAction handed to the activity's pendingActions via
 * runOrQueue.
 */
package jp.co.zenvanex.skycompass.collage

import app.collage.callbacks.ResetDialogAction
import kotlin.jvm.internal.Lambda

class NavigateHandler(
    private val activity: CollageActivity
) : Lambda<Unit>(1), (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        activity.pendingActions.runOrQueue(ResetDialogAction(activity))
    }
}
