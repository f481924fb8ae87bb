package app.notify

import android.widget.ProgressBar
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity

/**
 * Dispatches one progress value by mode. Modes 0, 1 and 2 notify the provider's listeners; any
 * other mode updates the activity's progress bar.
 */
class ProgressNotifier(
        private val target: Any,
        private val progress: Float,
        private val mode: Int
) : Runnable {

    /**
     * The mode fixes the target's expected type, so a mismatched target throws ClassCastException
     * here.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val p = target as KeyboardHeightProvider
                with(p.state) {
                    listeners.forEach { l -> l.onProgressChanged(instance, progress) }
                }
            }
            1 -> {
                val p = target as KeyboardHeightProvider
                with(p.state) {
                    listeners.forEach { l -> l.onDurationChanged(instance, progress) }
                }
            }
            2 -> {
                val p = target as KeyboardHeightProvider
                with(p.state) {
                    listeners.forEach { l -> l.onBufferChanged(instance, progress) }
                }
            }
            else -> {
                // The raw value is converted against the activity's poster threshold before
                // display.
                val a = target as PosterCheckInCameraActivity

                (a.binding.flowLength as ProgressBar).progress =
                        a.mEventCheckInSource.computeProgress(progress, a.mThreshold)
            }
        }
    }
}
