/*
 * Checks that AudioBecomingNoisyObserver calls its pause callback for the audio-becoming-noisy
 * broadcast and ignores other intents.
 */
package jp.co.zenvanex.skycompass.player.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The player pauses when output becomes noisy, registered as AudioPlayerService does it. */
@RunWith(RobolectricTestRunner.class)
public class AudioBecomingNoisyObserverTest {
    private int pauses;

    @Test
    public void onlyTheNoisyBroadcastPauses() {
        Application app = RuntimeEnvironment.getApplication();
        AudioBecomingNoisyObserver observer = new AudioBecomingNoisyObserver(() -> pauses++);
        // The receiver is registered with the same action filter the service uses, so delivery
        // goes through the real broadcast path.
        app.registerReceiver(observer.receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // sendBroadcast delivers on the main looper, so it is drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pauses);

        // A headset-plug intent is passed straight to onReceive, past the filter, to show that the
        // receiver itself checks the action.
        observer.receiver.onReceive(app, new Intent(AudioManager.ACTION_HEADSET_PLUG));
        assertEquals(1, pauses);
    }
}
