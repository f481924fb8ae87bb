/*
 * Carries one float and a target fixed at construction. run casts the target to the type its mode
 * expects, so a target that does not match its mode fails with a ClassCastException only when run
 * executes.
 */
package app.notify

import android.widget.ProgressBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge.YouTubePlayerBridgeCallbacks
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity

/**
 * Dispatches one progress value by mode. Modes 0, 1 and 2 notify the YouTube player's listeners (second, duration, loaded fraction); any
 * other mode updates the activity's progress bar.
 */
class ProgressNotifier(
        private val target: Any,
        private val progress: Float,
        private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Modes 0 to 2 differ only in which listener callback receives the progress value,
                // paired with the callbacks' current instance.
                val p = target as YouTubePlayerBridgeCallbacks
                with(p) {
                    listeners.forEach { l -> l.onCurrentSecond(getInstance(), progress) }
                }
            }
            1 -> {
                val p = target as YouTubePlayerBridgeCallbacks
                with(p) {
                    listeners.forEach { l -> l.onVideoDuration(getInstance(), progress) }
                }
            }
            2 -> {
                val p = target as YouTubePlayerBridgeCallbacks
                with(p) {
                    listeners.forEach { l -> l.onVideoLoadedFraction(getInstance(), progress) }
                }
            }
            else -> {
                // The activity's event check-in source turns the raw progress and the activity's
                // threshold into the integer value the progress bar takes.
                val a = target as PosterCheckInCameraActivity

                (a.binding.flowLength as ProgressBar).progress =
                        a.mEventCheckInSource.computeProgress(progress, a.mThreshold)
            }
        }
    }
}
