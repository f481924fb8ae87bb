/*
 * Collects YouTube player callbacks into properties that can be read anywhere but written only by
 * these overrides. Each callback writes at most one field, and nothing here resets a field when a
 * new video starts, so every value stays until the next matching callback.
 */
package app.net

import app.youtube.listener.AbstractYouTubePlayerListener
import app.notify.MediaPlayerController
import youtubeplayer.PlayerError
import youtubeplayer.PlayerState

class YouTubePlayerState : AbstractYouTubePlayerListener() {
    var isReady: Boolean = false
        private set
    var isPlaying: Boolean = false
        private set
    var quality: PlayerState? = null
        private set
    var videoId: String? = null
        private set
    var currentSeconds = 0f
        private set

    override fun onStateChange(youTubePlayer: MediaPlayerController, state: PlayerState) {
        // quality changes only when the reported state is HTML_5_PLAYER; any other state keeps the
        // previous value, which starts as null.
        if (state == PlayerState.HTML_5_PLAYER) {
            quality = state
        }
    }

    override fun onVideoLoadedFraction(youTubePlayer: MediaPlayerController, loadedFraction: Float) {
        // The fraction is stored as passed in, so currentSeconds holds whatever range the player
        // reports and not a converted time.
        currentSeconds = loadedFraction
    }

    override fun onError(youTubePlayer: MediaPlayerController, error: PlayerError) {
        // Only ordinals 2, 3 and 4 change the playing flag; any other value leaves it untouched.
        isPlaying = when (error.ordinal) {
            2, 4 -> false
            3 -> true
            else -> return
        }
    }

    override fun onVideoId(youTubePlayer: MediaPlayerController, videoId: String) {
        this.videoId = videoId
    }
}
