/*
 * Holds eight views of one dialog as public final fields that the constructor sets once. getRoot
 * returns the root linear layout with its own type.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.widget.AssetImageView;

/** The views of dialog_album that the album menu uses. */
public final class DialogAlbumBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout addPlaylistLayout;
    public final Button buttonCancel;
    public final TextView description;
    public final TextView favorite;
    public final LinearLayout favoriteLayout;
    public final AssetImageView thumbnail;
    public final TextView title;

    /**
     * Three LinearLayouts counting the root, and three TextViews (description, favorite, title),
     * share types. The parameter order must be followed exactly, because a swap still compiles.
     */
    public DialogAlbumBinding(LinearLayout root, LinearLayout addPlaylistLayout, Button buttonCancel,
            TextView description, TextView favorite, LinearLayout favoriteLayout, AssetImageView thumbnail,
            TextView title) {
        this.root = root;
        this.addPlaylistLayout = addPlaylistLayout;
        this.buttonCancel = buttonCancel;
        this.description = description;
        this.favorite = favorite;
        this.favoriteLayout = favoriteLayout;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
