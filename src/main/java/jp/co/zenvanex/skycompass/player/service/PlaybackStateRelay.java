package jp.co.zenvanex.skycompass.player.service;

import app.audio.AudioPlayerController;

import app.playqueue.PlayTrackQueue;

// Calls the service before forwarding the event to the wrapped listener.
public final class PlaybackStateRelay implements AudioPlayerService.PlaybackStateListener {
    public final AudioPlayerService service;

    public final AudioPlayerService.PlaybackStateListener listener;

    /**
     * The controller is stored as the listener, so it must implement PlaybackStateListener.
     */
    public PlaybackStateRelay(AudioPlayerService service, AudioPlayerController controller) {
        this.service = service;
        this.listener = controller;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Both callbacks call the service first and only then notify the listener; keep this
        // order.
        this.service.Player();
        this.listener.onPlaybackStateChanged(state);
    }

    @Override
    public final void onQueueChanged(PlayTrackQueue playQueue) {
        this.service.Player();
        listener.onQueueChanged(playQueue);
    }
}
