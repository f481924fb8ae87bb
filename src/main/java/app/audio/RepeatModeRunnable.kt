package app.audio

/**
 * Runs on the main thread: saves the new repeat mode and hands it to the registered player
 * screens.
 */
class RepeatModeRunnable(private val repeatMode: Int, private val kind: Int, private val controller: AudioPlayerController) : Runnable {
    override fun run() {
        controller.playerState.repeatMode = repeatMode
        controller.pendingQueue.forEach { it.onRepeatModeChanged(repeatMode) }
    }
}
