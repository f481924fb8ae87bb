/*
 * Looks up the title, description and thumbnail views of an album row in source and assigns them
 * to AlbumViewHolder's fields, and unbind sets them back to null.
 * UnlockedAlbumViewHolder_ViewBinding builds on this class through its constructor and unbind.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class AlbumViewHolder_ViewBinding implements Unbinder {
    private AlbumViewHolder target;

    @UiThread
    public AlbumViewHolder_ViewBinding(AlbumViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type, and the message
        // names the field.
        target.mRowTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mRowTitle'", TextView.class);
        target.mRowDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mRowDescription'", TextView.class);
        target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumViewHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRowTitle = null;
        target.mRowDescription = null;
        target.mThumbnail = null;
    }
}
