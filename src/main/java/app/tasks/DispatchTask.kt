package app.tasks

import android.view.View
import app.dispatch2.TaskRunnable2
import compat.SessionRegistry
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryActivity
import jp.co.zenvanex.skycompass.archive.SummonItem
import mediautil.Log2

/**
 * Holds one of two unrelated jobs; mode picks which, and run() casts target, argument and payload
 * to the types the matching constructor stored.
 */
class DispatchTask : Runnable {
    val mode: Int
    val target: Any
    val argument: Any
    val payload: Any
    val position: Int

    constructor(position: Int, argument: View, target: ArchiveGalleryActivity, payload: SummonItem) {
        // Mode 1 makes run() forward to onItemClick with the view, item and position.
        this.mode = 1
        this.target = target
        this.argument = argument
        this.payload = payload
        this.position = position
    }

    constructor(
        target: PlaybackController,
        position: Int,
        argument: SessionRegistry.ResultEntry,
        payload: PlaybackController.RepeatModeListener
    ) {
        // Mode 0 makes run() deliver to the repeat-mode listener, and only if the controller still
        // allows this position.
        this.mode = 0
        this.target = target
        this.position = position
        this.argument = argument
        this.payload = payload
    }

    override fun run() {
        when (this.mode) {
            0 -> {
                val playbackController = this.target as PlaybackController
                val queueEntry = this.argument as SessionRegistry.ResultEntry
                val repeatModeListener = this.payload as PlaybackController.RepeatModeListener
                val events = playbackController.events
                // Nothing happens once the events object is released.
                if (!events.isReleased()) {
                    // With an inactive session the entry is only logged and the listener never
                    // runs.
                    if (!playbackController.mediaSession.isActive) {
                        val trackId = queueEntry.info.uid
                        Log2.warn()
                    } else {
                        val client = playbackController.resolveClient(queueEntry)
                        val callback = playbackController.controllers
                        // Only a client that the controllers allow for this position gets the
                        // listener call.
                        if (callback.isAllowed(this.position, client)) {
                            events.wrapForClient(client, TaskRunnable2(21, repeatModeListener, client)).run()
                        }
                    }
                }
            }
            else -> (this.target as ArchiveGalleryActivity).onItemClick(
                this.argument as View,
                this.payload as SummonItem,
                this.position
            )
        }
    }
}
