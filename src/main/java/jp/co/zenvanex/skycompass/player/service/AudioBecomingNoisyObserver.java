/*
 * Turns the system's audio-becoming-noisy broadcast into a call to a single callback. The receiver
 * is only created here; its owner must register it with a matching filter and unregister it.
 */
package jp.co.zenvanex.skycompass.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Notifies the callback when audio output becomes noisy (e.g. headphones unplugged).
 */
public final class AudioBecomingNoisyObserver {

    public final NoisyCallback callback;
    public final NoisyReceiver receiver;

    public AudioBecomingNoisyObserver(final NoisyCallback callback) {
        this.callback = callback;
        this.receiver = new NoisyReceiver();
    }

    public interface NoisyCallback {

        void onNoisy();

    }

    public final class NoisyReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any other action delivered to this receiver is ignored.
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                callback.onNoisy();
            }
        }
    }


}
