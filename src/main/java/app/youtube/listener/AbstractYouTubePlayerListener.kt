/*
 * Gives every YouTubePlayerListener callback an empty body, so subclasses override only the events
 * they need. The state, error, current-second, video-id and ready callbacks stay open. The
 * quality, rate, duration, loaded-fraction and API-change callbacks are final, so subclasses
 * cannot react to those events at all.
 */
package app.youtube.listener

import app.notify.MediaPlayerController
import app.notify.PlaybackQuality
import app.notify.PlaybackRate
import app.notify.PlayerError
import app.notify.PlayerState

abstract class AbstractYouTubePlayerListener : YouTubePlayerListener {
    override fun onStateChange(youTubePlayer: MediaPlayerController, state: PlayerState) {

    }

    final override fun onPlaybackQualityChange(
        youTubePlayer: MediaPlayerController,
        playbackQuality: PlaybackQuality
    ) {
    }

    final override fun onPlaybackRateChange(
        youTubePlayer: MediaPlayerController,
        playbackRate: PlaybackRate
    ) {
    }

    override fun onError(youTubePlayer: MediaPlayerController, error: PlayerError) {}

    override fun onCurrentSecond(youTubePlayer: MediaPlayerController, second: Float) {}

    final override fun onVideoDuration(youTubePlayer: MediaPlayerController, duration: Float) {}

    final override fun onVideoLoadedFraction(youTubePlayer: MediaPlayerController, loadedFraction: Float) {}

    override fun onVideoId(youTubePlayer: MediaPlayerController, videoId: String) {}

    final override fun onApiChange(youTubePlayer: MediaPlayerController) {}

    override fun onReady(youTubePlayer: MediaPlayerController) {}
}
