package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import jp.co.zenvanex.skycompass.R;

import t1.e_2;
import t1.k_2;

/**
 * This binding has no variables. A accepts every id, u never reports a change, and i() only clears
 * the flags.
 */
public final class StampHistoryBinding extends ScrollListBinding {

    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root layout, and slots 1–4 are found by id. Slot 1 is read into a local
        // and is not passed to super.
        VIEW_INDEXES.put(R.id.stamp_history_container, 1);
        VIEW_INDEXES.put(R.id.stamp_history_recycler_view, 2);
        VIEW_INDEXES.put(R.id.stamp_scrollview, 3);
        VIEW_INDEXES.put(R.id.epoxy_body, 4);
    }

    public StampHistoryBinding(t1.e_2 bindingComponent, View root) {
        // The 5 covers slots 0–4. No layouts are included.
        this(bindingComponent, root, k_2.s(bindingComponent, root, 5, null, VIEW_INDEXES));
    }
    private StampHistoryBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (EpoxyRecyclerView) bindings[4]
            , (RecyclerView) bindings[2]
            , (NestedScrollView) bindings[3]
            );
        ConstraintLayout stampHistoryContainer = (ConstraintLayout) bindings[1];
        this.root.setTag(null);
        root.setTag(R.id.dataBinding, this);
        q();
    }

    @Override
    public final void q() {
        synchronized(this) {
                // 0x1 is the only flag, so a pass has no views to write.
                mDirtyFlags = 0x1L;
        }
        w();
    }

    @Override
    public final boolean o() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean A(int variableId, Object variable)  {
        // Returns true for every variable id, including ids this layout never uses.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean u(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void i() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
