/*
 * Player listener for AnniversaryMovieActivity: the ready state passes activity.cancelable to the
 * binding's setPlaying, the ended state closes the activity, and any playback error calls
 * showLoadError.
 */
package app.anniversary.ui

import jp.co.zenvanex.skycompass.anniversary.AnniversaryMovieActivity
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class MovieActivityListener(private val activity: AnniversaryMovieActivity) :
    Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            // Ready to play.
            3 -> activity.binding.setPlaying(activity.cancelable)
            // Playback ended.
            4 -> activity.finish()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.showLoadError()
    }
}
