/*
 * Data binding for a ranking row with a background, a rank image, a job icon, a user name and a
 * damage text. Of the six mapped slots, only the damage text at index 5 goes to the parent, and
 * the root frame at index 0 has its tag cleared; the rest are not kept. It has no variables, so a
 * single dirty flag covers its state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class RankItemBinding extends TextContainerBinding {

    public static final SparseIntArray viewIdMap;

    public long mDirtyFlags = -1L;

    public RankItemBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, and slots 1 to 5 come from viewIdMap.
        this(component, view, mapBindings(component, view, 6, null, viewIdMap));
    }

    // Receives the views mapped from the layout.
    private RankItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (CustomFontTextView) bindings[5]);
        ((FrameLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    
    static {
        viewIdMap = new SparseIntArray();
        RankItemBinding.viewIdMap.put(R.id.background_layout, 1);
        RankItemBinding.viewIdMap.put(R.id.rank_image, 2);
        RankItemBinding.viewIdMap.put(R.id.job_icon, 3);
        RankItemBinding.viewIdMap.put(R.id.user_name, 4);
        RankItemBinding.viewIdMap.put(R.id.damage, 5);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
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
            // Starts the pass cycle: the flag reads pending until executeBindings resets it to 0.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Returns false for every observed field, so only invalidateAll marks the binding dirty.
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }
}
