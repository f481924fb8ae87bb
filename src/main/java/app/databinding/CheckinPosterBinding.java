/*
 * Data binding for a check-in poster layout that has no bound variables. It maps three views out
 * of the inflated layout: the root, the poster image and the open-list button. It hands them to
 * the parent binding and keeps only a dirty flag so the framework knows when a rebind pass is
 * pending. The constructor marks itself invalid once so the first pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class CheckinPosterBinding extends BaseWinBinding
{
    public static final SparseIntArray viewIdMap;

    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows it to 1.
     */
    public long mDirtyFlags = -1L;
    
    public CheckinPosterBinding(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Three slots: index 0 is the root, and indexes 1 and 2 come from viewIdMap.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, viewIdMap));
    }

    // Receives the views mapped from the layout.
    private CheckinPosterBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, (ConstraintLayout) bindings[0], (Button) bindings[2], (AssetImageView) bindings[1]);
        ((ConstraintLayout) this.topView).setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        CheckinPosterBinding.viewIdMap.put(R.id.image_poster, 1);
        CheckinPosterBinding.viewIdMap.put(R.id.button_open_checkin_list, 2);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no variables to apply, so a pass only clears the flag, after which
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        // Accepts any variable id and stores nothing.
        return true;
    }
}
