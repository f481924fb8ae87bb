/*
 * Binding for a ranking row. mapBindings() finds the background, rank image, job icon, user name
 * and damage views in slots 1 to 5, but only slot 5 is kept, passed to the TextContainerBinding
 * base. Nothing is bound from data: setVariable() accepts any id without storing it, and
 * executeBindings() only clears the dirty flags. The flags serve just to make hasPendingBindings()
 * report the single pass that follows construction or invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class RankingItemBinding extends TextContainerBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        RankingItemBinding.viewIds.put(R.id.background_layout, 1);
        RankingItemBinding.viewIds.put(R.id.rank_image, 2);
        RankingItemBinding.viewIds.put(R.id.job_icon, 3);
        RankingItemBinding.viewIds.put(R.id.user_name, 4);
        RankingItemBinding.viewIds.put(R.id.damage, 5);
    }

    public RankingItemBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root FrameLayout in slot 0 and the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, RankingItemBinding.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private RankingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast throws ClassCastException if the damage view in the layout is not a
        // CustomFontTextView.
        super(bindingComponent, root, (CustomFontTextView) bindings[5]);

        ((FrameLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be fetched back from the view.
        root.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, since the layout declares no variables to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view is written; resetting the flags is the whole pass.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // After construction the flags go from -1 to 1. executeBindings() clears them to 0, and hasPendingBindings() then
            // returns false until invalidateAll() runs again.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
       return false;
    }
}
