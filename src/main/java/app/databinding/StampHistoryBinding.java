/*
 * Concrete binding for a stamp history layout with a recycler view, a nested scroll view and an
 * EpoxyRecyclerView. It binds no variables and observes nothing. Its only state is the dirty flag
 * word: invalidateAll sets one bit and a rebind pass clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import jp.co.zenvanex.skycompass.R;

import androidx.databinding.DataBindingComponent;

/**
 * This binding has no variables. setVariable accepts every id, onFieldChange never reports a change, and executeBindings() only clears
 * the flags.
 */
public final class StampHistoryBinding extends ScrollListBinding {

    /**
     * Maps view ids to slots 1 to 4; slot 0, the root, comes from its binding tag.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        VIEW_INDEXES.put(R.id.stamp_history_container, 1);
        VIEW_INDEXES.put(R.id.stamp_history_recycler_view, 2);
        VIEW_INDEXES.put(R.id.stamp_scrollview, 3);
        VIEW_INDEXES.put(R.id.epoxy_body, 4);
    }

    public StampHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots cover indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_INDEXES));
    }
    private StampHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (EpoxyRecyclerView) bindings[4]
            , (RecyclerView) bindings[2]
            , (NestedScrollView) bindings[3]
            );
        ConstraintLayout stampHistoryContainer = (ConstraintLayout) bindings[1];
        // Clears the binding tag on slot 0, the only slot not listed in VIEW_INDEXES.
        this.root.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is never tested against a mask; it only keeps hasPendingBindings true
                // until the next pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
