/*
 * Finds the thumbnail, title and description views of a playlist row inside source and stores them
 * in the matching fields of PlaylistAdapter.ViewHolder. unbind later sets those same fields to
 * null, so the holder no longer refers to the row's views.
 */
package jp.co.zenvanex.skycompass.player.adapter.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;

public class PlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlaylistAdapter.ViewHolder target;

    @UiThread
    public PlaylistAdapter$ViewHolder_ViewBinding(PlaylistAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, and the message names the
        // field.
        target.mThumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field 'mThumbnails'", PlaylistThumbnailsView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaylistAdapter.ViewHolder target = this.target;
        // target doubles as the bound flag, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mThumbnails = null;
        target.mTitle = null;
        target.mDescription = null;
    }
}
