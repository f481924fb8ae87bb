package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.zenvanex.skycompass.R;

/**
 * Binding with no variables. The RelativeLayout root only has its tag cleared, and the item_epoxy
 * view is not kept.
 */
public final class EpoxyListBinding2 extends EpoxyListBaseBinding2 {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        EpoxyListBinding2.viewIds.put(R.id.item_epoxy, 1);
    }

    public EpoxyListBinding2(t1.e_2 bindingComponent, View root) {
        // 2 slots: the root at 0 and item_epoxy at 1.
        this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 2, null, EpoxyListBinding2.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private EpoxyListBinding2(t1.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);

        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);

        this.q();
    }

    @Override
    public final boolean A(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable id is reported as set, even though nothing is stored.
        return variableSet;
    }

    @Override
    public final void i() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean o() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void q() {
        synchronized (this) {
            // i() has nothing to write, so after one pass o() stays false until q() runs again.
            this.mDirtyFlags = 1L;
        }

        this.w();
    }

    @Override
    public final boolean u(int localFieldId, int fieldId, Object object) {
       return false;
    }
}
