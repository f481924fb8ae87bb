/*
 * Passes every scroll change of the playlist detail list to the activity's header update, using
 * only the vertical position.
 */
package app.albumdetail;

import app.reflect.property.ScrollChangeListener;

import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;

public final class PlaylistDetailScrollListener extends ScrollChangeListener {
    public final /* synthetic */ PlaylistDetailActivity activity;

    public PlaylistDetailScrollListener(PlaylistDetailActivity playlistDetailActivity) {
        this.activity = playlistDetailActivity;
    }

    @Override // app.reflect.property.ScrollChangeListener
    public final void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Both flags are ignored, so every event updates the header the same way. This is the same
        // call the layout listener makes once at setup.
        this.activity.updateHeaderScroll(scrollY);
    }
}
