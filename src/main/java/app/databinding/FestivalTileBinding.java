/*
 * Binds two strings to a layout with three binding slots: setTitle drives mapTile and setStatus
 * drives thumbnail, each through c1_2.i0. Each setter sets a flag bit under the lock and requests
 * a rebind. executeBindings clears the flags and writes only the views whose bits are set. No
 * fields are observed, so onFieldChange always returns false.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.c1_2;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.festival.MapTileView;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class FestivalTileBinding extends StringBindingBase {

    public long pendingFlags = -1L;

    public final MapTileView mapTile;

    public final AssetImageView thumbnail;

    public FestivalTileBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, null));
    }

    /**
     * Slot 0 is the root. Slots 1 and 2 must be a MapTileView and an AssetImageView, or the casts
     * throw.
     */
    private FestivalTileBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(root, component);
        ((FrameLayout) bindings[0]).setTag(null);
        this.mapTile = (MapTileView) bindings[1];
        this.mapTile.setTag(null);
        this.thumbnail = (AssetImageView) bindings[2];
        this.thumbnail.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Id 7 sets the title and id 54 sets the status, each cast to String. Other ids return false.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setTitle((String) variable);
        } else if (54 == variableId) {
            setStatus((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The title is kept in the inherited subtitleText field and marks bit 0x1.
     */
    @Override
    public final void setTitle(String Title) {
        this.subtitleText = Title;
        synchronized(this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    /**
     * The status is kept in the inherited titleText field and marks bit 0x2.
     */
    @Override
    public final void setStatus(String Status) {
        this.titleText = Status;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        final String Title = this.subtitleText;
        final String Status = this.titleText;
        // Mask 6 is status (0x2) plus full rebind (0x4), and mask 5 is title (0x1) plus 0x4.
        // Setting only the title leaves 0x1, so only mapTile is updated.
        final long dirtyFlags_6 = dirtyFlags & 6;

        if ((dirtyFlags & 0x5L) != 0) {
            c1_2.i0(this.mapTile, Title);
        }
        if (dirtyFlags_6 != 0) {
            c1_2.i0(this.thumbnail, Status);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets 0x4, which both masks include, so both views are written on the next pass.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                pendingFlags = 0x4L;
        }
        requestRebind();
    }
}
