/*
 * Runs one of three actions chosen by kind, casting first and second to the types that action
 * needs, so mismatched arguments throw ClassCastException. Kind 0 clears a player activity's
 * reloading flag and restores a drawable to full opacity. Kind 1 makes the track current, sets the
 * position to the controller's duration and emits both through trackSubject. Any other kind passes
 * both values as strings to OmotenashiBase.runSendSession.
 */
package player.ui

import android.graphics.drawable.Drawable
import app.audio.AudioPlayerController
import app.response.ResponsePair
import track.Track
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity
import jp.zenvanex.omotenashi.plain.OmotenashiBase

class ActivityTaskRunnable(
        private val kind: Int,
        private val first: Any,
        private val second: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = first as PlayerTopActivity
                val animatable = second as Drawable
                activity.reloading = false
                animatable.setAlpha(255)
            }
            1 -> {
                val controller = first as AudioPlayerController
                val track = second as Track
                val state = controller.playerState
                state.currentTrack = track
                state.position = controller.duration
                // The emitted pair carries the duration truncated to Int.
                controller.trackSubject.onNext(ResponsePair(track, controller.duration.toInt()))
            }
            else -> OmotenashiBase.runSendSession(first as String, second as String)
        }
    }
}
