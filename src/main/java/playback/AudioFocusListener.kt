package playback

import android.media.AudioManager
import jp.co.zenvanex.skycompass.player.service.AudioBecomingNoisyObserver

/**
 * Audio focus listener of the player service: losing the focus pauses playback the way a noisy
 * output does.
 */
class AudioFocusListener(val callback: AudioBecomingNoisyObserver.NoisyCallback) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            callback.onNoisy()
        }
    }
}
