/*
 * Binds a PlayerPlaylistDialog to its layout. The thumbnails, title and description views are
 * looked up as required views into the dialog's fields, and the edit, add, delete and cancel views
 * each get a debounced listener that forwards to onClick. The four clickable views are held here
 * so unbind can detach their handlers. unbind nulls the three fields, clears the handlers, and may
 * run only once.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PlayerPlaylistDialog_ViewBinding implements Unbinder {
    private PlayerPlaylistDialog target;

    private View viewEditPlaylistLayout;
    private View viewButtonCancel;
    private View viewDeletePlaylistLayout;

    @UiThread
    public PlayerPlaylistDialog_ViewBinding(final PlayerPlaylistDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the field, if the id is missing or the view has the
        // wrong type, so a layout mismatch fails at bind time.
        target.mThumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field 'mThumbnails'", PlaylistThumbnailsView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        // The action rows are click targets only, with no matching fields on the dialog.
        view = Utils.findRequiredView(source, R.id.edit_playlist_layout, "method 'onClick'");
        viewEditPlaylistLayout = view;
        // A second click arriving before the debouncing listener re-enables is dropped, so a fast
        // double tap gives one onClick and one callback.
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
        view = Utils.findRequiredView(source, R.id.delete_playlist_layout, "method 'onClick'");
        viewDeletePlaylistLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // Cancel is wired like the rows; onClick tells it apart by id and only dismisses.
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
        viewButtonCancel = view;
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
        PlayerPlaylistDialog target = this.target;
        // Throws on a second call, before any reference is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog's fields are nulled so it holds no views after its view is destroyed.
        target.mThumbnails = null;
        target.mTitle = null;
        target.mDescription = null;

        // Removing each handler breaks the link from the view back to the dialog through the
        // captured target, and nulling the reference drops the view from this binding.
        viewEditPlaylistLayout.setOnClickListener(null);
        viewEditPlaylistLayout = null;
        viewAddPlaylistLayout.setOnClickListener(null);
        viewAddPlaylistLayout = null;
        viewDeletePlaylistLayout.setOnClickListener(null);
        viewDeletePlaylistLayout = null;
        viewButtonCancel.setOnClickListener(null);
        viewButtonCancel = null;
    }
}
