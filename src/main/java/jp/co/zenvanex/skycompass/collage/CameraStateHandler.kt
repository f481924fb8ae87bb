/*
 * Forwards each collage mode change to the activity by wrapping it in a CollageModeChangeAction
 * passed to pendingActions.runOrQueue.
 */
package jp.co.zenvanex.skycompass.collage

import app.collage.callbacks.CollageModeChangeAction
import camera.impl.CollageMode
import kotlin.jvm.internal.Lambda

class CameraStateHandler(
    private val activity: CollageActivity
) : Lambda<Unit>(1),
    (CollageMode) -> Unit {

    override fun invoke(mode: CollageMode) {
        activity.pendingActions.runOrQueue(CollageModeChangeAction(mode, activity))
    }
}
