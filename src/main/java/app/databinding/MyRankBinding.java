/*
 * Data binding for a rank display that maps nine view slots from the layout but keeps none of
 * them. Only the root frame at index 0 is touched, and the parent receives just the component and
 * the root view. It has no variables, so its state is a single dirty flag that invalidateAll sets
 * and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.player.R;

import androidx.databinding.DataBindingComponent;

public final class MyRankBinding extends ViewBinderBase
{
    public static final SparseIntArray viewIdMap;

    public long mDirtyFlags = -1L;
    
    public MyRankBinding(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Index 0 is the root frame, and indexes 1 to 8 come from viewIdMap.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, null, viewIdMap));
    }

    // Receives the views mapped from the layout.
    private MyRankBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view);
        ((FrameLayout) bindings[0]).setTag(null);
        view.setTag(jp.co.zenvanex.skycompass.R.id.dataBinding, this);
        this.invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        // This id comes from the com.unity3d.player R class, while the rest use the app's own R
        // class.
        MyRankBinding.viewIdMap.put(R.id.message, 1);
        MyRankBinding.viewIdMap.put(jp.co.zenvanex.skycompass.R.id.my_rank_base_layout, 2);
        MyRankBinding.viewIdMap.put(jp.co.zenvanex.skycompass.R.id.space, 3);
        MyRankBinding.viewIdMap.put(jp.co.zenvanex.skycompass.R.id.job_icon, 4);
        MyRankBinding.viewIdMap.put(jp.co.zenvanex.skycompass.R.id.ranking_label, 5);
        MyRankBinding.viewIdMap.put(jp.co.zenvanex.skycompass.R.id.damage_label, 6);
        MyRankBinding.viewIdMap.put(jp.co.zenvanex.skycompass.R.id.ranking, 7);
        MyRankBinding.viewIdMap.put(jp.co.zenvanex.skycompass.R.id.damage, 8);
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
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observed fields, so no outside change marks this binding dirty.
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        // Accepts any id and stores nothing, so setting a variable never triggers a pass.
        return true;
    }
}
