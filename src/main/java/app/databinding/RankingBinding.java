/*
 * Binds a frame layout holding one RecyclerView, found by its id, and declares no variables.
 * executeBindings only clears the dirty flag, setVariable returns true for any id without storing
 * anything, and onFieldChange never reacts, so no view is written after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zenvanex.skycompass.R;

public final class RankingBinding extends RecyclerBinding {

    /**
     * Maps the recycler's id to slot 1; slot 0 is the tagged root frame.
     */
    public static final SparseIntArray rankingIds = new SparseIntArray();

    public long dirtyFlags = -1L;

    public RankingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, rankingIds));
    }

    // The views are mapped once and handed to the superclass constructor.
    private RankingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        FrameLayout rankingLayout = (FrameLayout) bindings[0];
        rankingLayout.setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        // Sets bit 1, so hasPendingBindings() reports pending bindings until a pass clears it.
        this.invalidateAll();
    }

    static {
        rankingIds.put(R.id.ranking_view, 1);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Nothing to bind; clearing the flag is what ends the pending state reported by
            // hasPendingBindings.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass clears the flag, and again after each
            // invalidateAll.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
            return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
