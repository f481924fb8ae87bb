/*
 * On a playback error, logs it with CrashLogger.logWithUserId, hides the player while keeping its
 * layout space, and shows leftImage in its place with an empty imagePath assigned.
 */
package app.anniversary.ui

import android.view.View
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.anniversary.AnniversaryEventMovieActivity
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class MovieErrorListener(private val activity: AnniversaryEventMovieActivity) :
    Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        CrashLogger.logWithUserId(error)
        activity.binding.player.visibility = View.INVISIBLE
        activity.binding.leftImage.visibility = View.VISIBLE
        activity.binding.leftImage.imagePath = ""
    }
}
