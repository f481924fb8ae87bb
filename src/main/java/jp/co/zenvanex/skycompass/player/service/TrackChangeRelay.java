/*
 * Forwards each track change to the controller after first asking the service to update its
 * notification. The controller is stored as a TrackChangeListener, so it must implement that
 * interface.
 */
package jp.co.zenvanex.skycompass.player.service;

import app.audio.AudioPlayerController;

import track.Track;

// Calls the service before forwarding the event to the wrapped listener.
public final class TrackChangeRelay implements AudioPlayerService.TrackChangeListener {
    public final AudioPlayerService service;

    public final AudioPlayerService.TrackChangeListener listener;

    public TrackChangeRelay(AudioPlayerService service, AudioPlayerController controller) {
        this.service = service;
        this.listener = controller;
    }

    @Override
    public final void onTrackChanged(Track track, int reason) {
        this.service.postNotificationUpdate();
        this.listener.onTrackChanged(track, reason);
    }
}
