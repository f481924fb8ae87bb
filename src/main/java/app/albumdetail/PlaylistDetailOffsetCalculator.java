/*
 * Supplies the playlist detail screen's size value by overriding the base hook with the header's
 * height minus the toolbar's height.
 */
package app.albumdetail;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.location.FullWidthSize;

import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;

public final class PlaylistDetailOffsetCalculator extends FullWidthSize {
    public final /* synthetic */ PlaylistDetailActivity activity;

    public PlaylistDetailOffsetCalculator(PlaylistDetailActivity playlistDetailActivity, Context context) {
        super(context);
        this.activity = playlistDetailActivity;
    }

    @Override
    public final int getHalfScreenWidth() {
        PlaylistDetailActivity playlistDetailActivity = this.activity;
        // The toolbar binding field is cast to Toolbar before its height is read. Example: a 540
        // px header and a 168 px toolbar give 372, and a toolbar taller than the header gives a
        // negative value.
        return playlistDetailActivity.binding.getHeaderContainer().getHeight() - ((Toolbar) playlistDetailActivity.binding.toolbar).getHeight();
    }
}
