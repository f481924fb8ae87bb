/*
 * Playlist adapter for the detail screen that passes true for both of the parent's boolean flags
 * and uses the more icon as its menu icon resource.
 */
package app.player.ui;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;

public final class PlaylistMoreMenuAdapter extends PlaylistAdapter {

    public PlaylistMoreMenuAdapter(PlaylistDetailActivity activity, PlaylistDetailActivity callback, ArrayList items) {
        // The parent takes the items before the callback, the reverse of this constructor's
        // argument order.
        super(activity, items, callback, true, true);
    }

    @Override
    public final int getMoreIconRes() {
        return R.drawable.icon_more;
    }
}
