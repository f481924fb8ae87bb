/*
 * Binds a card-action layout that has no data variables. The constructor maps sixteen views and
 * passes nine of them to CardActionBinding, and the rest of the class only tracks whether a pass
 * is pending. invalidateAll sets one dirty bit, and executeBindings clears it without touching any
 * view. setVariable and onFieldChange change no state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class VideoDetailBinding extends CardActionBinding {
    /**
     * Slots 1 to 15 come from layout ids, two of them from the com.unity3d.player R class; slot 0
     * is the tagged root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.thumbnail, 1);
        sViewsWithIds.put(com.unity3d.player.R.id.icon, 2);
        sViewsWithIds.put(com.unity3d.player.R.id.title, 3);
        sViewsWithIds.put(R.id.space, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.favorite_layout, 6);
        sViewsWithIds.put(R.id.favorite, 7);
        sViewsWithIds.put(R.id.add_playlist_divider, 8);
        sViewsWithIds.put(R.id.add_playlist_layout, 9);
        sViewsWithIds.put(R.id.add_playlist, 10);
        sViewsWithIds.put(R.id.go_to_album_divider, 11);
        sViewsWithIds.put(R.id.go_to_album_layout, 12);
        sViewsWithIds.put(R.id.go_to_album, 13);
        sViewsWithIds.put(R.id.download_divider, 14);
        sViewsWithIds.put(R.id.button_cancel, 15);
    }

    public VideoDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        // Sixteen slots cover indices 0 to 15, the highest index listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private VideoDetailBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Passes, in order, the views with ids add_playlist_layout, button_cancel, description,
        // favorite, favorite_layout, go_to_album_divider, go_to_album_layout, thumbnail and title;
        // their order must match the superclass constructor's parameters.
        super(bindingComponent, root, (LinearLayout) bindings[9], (Button) bindings[15],
                (TextView) bindings[5], (TextView) bindings[7], (LinearLayout) bindings[6],
                (View) bindings[11], (LinearLayout) bindings[12], (AssetImageView) bindings[1],
                (TextView) bindings[3]);
        TextView addPlaylist = (TextView) bindings[10];
        View addPlaylistDivider = (View) bindings[8];
        View downloadDivider = (View) bindings[14];
        TextView goToAlbum = (TextView) bindings[13];
        ImageView icon = (ImageView) bindings[2];
        Space space = (Space) bindings[4];
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Reports any id as accepted without storing the value, and executeBindings reads no
        // variable.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // A pass has nothing to write to the views, so it only clears the flag that
            // invalidateAll set.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough: it only keeps hasPendingBindings true until the next
            // executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Declines every field change, so none of them schedules a rebind from this class.
        return false;
    }
}
