/*
 * Gives typed access to a RelativeLayout root and six views under it. The constructor stores each
 * argument as given, and getRoot hands back the root. The root field is named root, not rootView.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.widget.AssetImageView;

/** The views of fragment_playlist_favorite_album_detail. */
public final class RefineDialogBinding implements ViewBinding {
    public final RelativeLayout root;
    public final FrameLayout container;
    public final TextView description;
    /**
     * A Space draws nothing and only takes up room in the layout.
     */
    public final Space space;
    public final AssetImageView thumbnail;
    public final TextView title;
    public final FrameLayout trackInfo;

    public RefineDialogBinding(RelativeLayout root, FrameLayout container, TextView description, Space space,
            AssetImageView thumbnail, TextView title, FrameLayout trackInfo) {
        this.root = root;
        this.container = container;
        this.description = description;
        this.space = space;
        this.thumbnail = thumbnail;
        this.title = title;
        this.trackInfo = trackInfo;
    }

    /**
     * Returns the root typed as RelativeLayout, so callers need no cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
