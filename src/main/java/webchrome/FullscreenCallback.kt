package webchrome

import android.content.pm.ActivityInfo
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity

/**
 * Hears the gallery video entering and leaving full screen (kind 21: ArchiveGalleryDetailActivity,
 * which keeps portrait otherwise): full screen turns the screen to landscape, leaving it back.
 */
class FullscreenCallback(private val target: Any, private val kind: Int) {
    fun onFullscreenChanged(fullscreen: Boolean) {
        when (kind) {
            21 -> (target as ArchiveGalleryDetailActivity).requestedOrientation =
                if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
