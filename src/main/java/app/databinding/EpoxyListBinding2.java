/*
 * Binding for a layout whose only mapped view besides the root is item_epoxy, which lands in slot
 * 1 but is kept in no field. The layout declares no variables, so setVariable() stores nothing and
 * executeBindings() only clears the dirty flags. The flags therefore only drive
 * hasPendingBindings(): -1 from the field initializer, 1 after the constructor's invalidateAll(),
 * and 0 after a pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

public final class EpoxyListBinding2 extends EpoxyListBaseBinding2 {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        EpoxyListBinding2.viewIds.put(R.id.item_epoxy, 1);
    }

    public EpoxyListBinding2(DataBindingComponent bindingComponent, View root) {
        // 2 is the size of the bindings array: slot 0 for the root RelativeLayout and slot 1 for
        // item_epoxy.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, EpoxyListBinding2.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private EpoxyListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);

        ((RelativeLayout) bindings[0]).setTag(null);
        // Tagging the root with this binding lets it be looked up again from the view.
        root.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing, since the layout has no variables to set.
        boolean variableSet = true;
        return variableSet;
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
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // executeBindings() has nothing to write, so after one pass hasPendingBindings() stays false until invalidateAll() runs again.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
       return false;
    }
}
