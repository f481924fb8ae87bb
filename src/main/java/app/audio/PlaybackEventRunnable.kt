package app.audio

import track.Track
import ui.decor.Triple

/**
 * Runs on the main thread: records the service's playback event in the controller's saved state
 * and emits it as (track, playWhenReady, playback state).
 */
class PlaybackEventRunnable(
    private val controller: AudioPlayerController,
    private val playWhenReady: Boolean,
    private val track: Track,
    private val state: Int
) : Runnable {
    override fun run() {
        with(controller.playerState) {
            currentTrack = track
            // Player.STATE_READY is 3.
            isPrepared = state == 3 && !playWhenReady
        }
        controller.stateSubject.onNext(Triple(track, playWhenReady, state))
    }
}
