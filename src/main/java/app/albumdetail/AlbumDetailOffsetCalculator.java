/*
 * Supplies the album detail screen's size value by overriding the base hook with the header's
 * height minus the toolbar's height.
 */
package app.albumdetail;

import android.content.Context;

import app.location.FullWidthSize;

import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;

public final class AlbumDetailOffsetCalculator extends FullWidthSize {
    public final /* synthetic */ AlbumDetailActivity activity;

    public AlbumDetailOffsetCalculator(AlbumDetailActivity albumDetailActivity, Context context) {
        super(context);
        this.activity = albumDetailActivity;
    }

    @Override
    public final int getHalfScreenWidth() {
        AlbumDetailActivity albumDetailActivity = this.activity;
        // Example: a 600 px header under a 150 px toolbar gives 450. Before layout, both heights
        // are 0 and the result is 0.
        return albumDetailActivity.binding.headerContainer.getHeight() - albumDetailActivity.binding.toolBar.getHeight();
    }
}
