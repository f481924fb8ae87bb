/*
 * Relays each playback event to the controller after first asking the service to update its
 * notification. The index, track and flag pass through unchanged, and the controller must
 * implement TrackEventListener to be stored as the listener.
 */
package jp.co.zenvanex.skycompass.player.service;

import app.audio.AudioPlayerController;

import track.Track;

// Calls the service before forwarding the event to the wrapped listener.
public final class TrackEventRelay implements AudioPlayerService.TrackEventListener {
    public final AudioPlayerService service;

    public final AudioPlayerService.TrackEventListener listener;

    public TrackEventRelay(AudioPlayerService service, AudioPlayerController controller) {
        this.service = service;
        this.listener = controller;
    }

    @Override
    public final void onPlaybackEvent(int index, Track track, boolean flag) {
        this.service.postNotificationUpdate();
        this.listener.onPlaybackEvent(index, track, flag);
    }
}
