/*
 * Connects a PlayerAlbumDialog to its inflated layout. The constructor looks up each view by id,
 * casts it into the dialog's fields, and attaches click handlers that forward the cancel button,
 * favorite row and add-playlist row to the dialog's onClick. It keeps its own references to those
 * three clickable views so unbind can detach their handlers and null every field it set. The
 * constructor must run on the UI thread against a view containing every required id, and unbind
 * may run only once.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class PlayerAlbumDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private PlayerAlbumDialog target;

    private View viewButtonCancel;
    private View viewFavoriteLayout;

    @UiThread
    public PlayerAlbumDialog_ViewBinding(final PlayerAlbumDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of another type throws with the quoted
        // field name, so a layout change fails at bind time rather than as a later null pointer.
        target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetImageView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mFavorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'mFavorite'", TextView.class);
        target.mAddPlaylistDivider = Utils.findRequiredView(source, R.id.add_playlist_divider, "field 'mAddPlaylistDivider'");
        target.mAddPlaylist = Utils.findRequiredViewAsType(source, R.id.add_playlist, "field 'mAddPlaylist'", TextView.class);
        // The cancel button is both a field and a click source, so one lookup feeds both, and
        // castView does the type check.
        view = Utils.findRequiredView(source, R.id.button_cancel, "field 'mButtonCancel' and method 'onClick'");
        target.mButtonCancel = Utils.castView(view, R.id.button_cancel, "field 'mButtonCancel'", Button.class);
        viewButtonCancel = view;
        // A click arriving before the debouncing listener's re-enable post runs is dropped, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // The favorite and add-playlist rows are click targets only; the dialog has no fields for
        // them, so this class holds the only references.
        view = Utils.findRequiredView(source, R.id.favorite_layout, "method 'onClick'");
        viewFavoriteLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_playlist_layout, "method 'onClick'");
        viewAddPlaylistLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    private View viewAddPlaylistLayout;

    @Override
    @CallSuper
    public void unbind() {
        PlayerAlbumDialog target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after its view is gone.
        target.mThumbnail = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mFavorite = null;
        target.mAddPlaylistDivider = null;
        target.mAddPlaylist = null;
        target.mButtonCancel = null;

        // Removing each handler breaks the link from the view back to the dialog through the
        // captured target.
        viewButtonCancel.setOnClickListener(null);
        viewButtonCancel = null;
        viewFavoriteLayout.setOnClickListener(null);
        viewFavoriteLayout = null;
        viewAddPlaylistLayout.setOnClickListener(null);
        viewAddPlaylistLayout = null;
    }
}
