/*
 * Forwards each scroll change of the album detail content to the activity as a vertical offset.
 */
package app.albumdetail;

import app.reflect.property.ScrollChangeListener;

import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;

public final class AlbumDetailScrollListener extends ScrollChangeListener {
    public final /* synthetic */ AlbumDetailActivity activity;

    public AlbumDetailScrollListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override // app.reflect.property.ScrollChangeListener
    public final void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Only scrollY is passed on. The first-scroll and dragging flags are dropped, so the
        // activity cannot tell those cases apart.
        this.activity.updateScrollOffset(scrollY);
    }
}
