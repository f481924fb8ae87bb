/*
 * A Runnable carrying a target, argument, payload and position, whose mode is fixed by the
 * constructor used. The typed constructor sets mode 1, and run forwards to the gallery activity's
 * onItemClick with the view, item and position. The general constructor sets mode 0, and running
 * such a task throws UnsupportedOperationException.
 */
package app.tasks

import android.view.View
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryActivity
import jp.co.zenvanex.skycompass.archive.SummonItem

class DispatchTask : Runnable {
    val mode: Int
    val target: Any
    val argument: Any
    val payload: Any
    val position: Int

    constructor(position: Int, argument: View, target: ArchiveGalleryActivity, payload: SummonItem) {
        this.mode = 1
        this.target = target
        this.argument = argument
        this.payload = payload
        this.position = position
    }

    constructor(
        target: Any,
        position: Int,
        argument: Any,
        payload: Any
    ) {
        this.mode = 0
        this.target = target
        this.position = position
        this.argument = argument
        this.payload = payload
    }

    override fun run() {
        when (this.mode) {
            // media3-session (session controllers, repeat-mode listeners) is not served; no
            // screen builds mode 0.
            0 -> throw UnsupportedOperationException("DispatchTask mode 0")
            else -> (this.target as ArchiveGalleryActivity).onItemClick(
                this.argument as View,
                this.payload as SummonItem,
                this.position
            )
        }
    }
}
