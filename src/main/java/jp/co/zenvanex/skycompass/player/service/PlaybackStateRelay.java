package jp.co.zenvanex.skycompass.player.service;

import app.audio.AudioPlayerController;

import app.playqueue.PlayTrackQueue;

// Calls the service before forwarding the event to the wrapped listener.
public final class PlaybackStateRelay implements AudioPlayerService.PlayerCallback {
    public final AudioPlayerService service;

    public final AudioPlayerService.PlayerCallback listener;

    /**
     * The controller is stored as the listener, so it must implement PlayerCallback.
     */
    public PlaybackStateRelay(AudioPlayerService service, AudioPlayerController controller) {
        this.service = service;
        this.listener = controller;
    }

    @Override
    public final void onRepeatModeChanged(int state) {
        // Both callbacks call the service first and only then notify the listener; keep this
        // order.
        this.service.postNotificationUpdate();
        this.listener.onRepeatModeChanged(state);
    }

    @Override
    public final void onPlaylistChanged(PlayTrackQueue playQueue) {
        this.service.postNotificationUpdate();
        listener.onPlaylistChanged(playQueue);
    }
}
