/*
 * Binding for a ScrollView that wraps one text view. The ScrollView is slot 0 and the text view,
 * found by its id, is slot 1, which is passed to the base. With no variables, setVariable() stores
 * nothing and executeBindings() only clears the dirty flags, so the flags matter only to
 * hasPendingBindings().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

public final class ScrollTextBinding extends ScrollTextBaseBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        ScrollTextBinding.viewIds.put(R.id.text_view, 1);
    }

    public ScrollTextBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the size of the bindings array: the ScrollView root and text_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, ScrollTextBinding.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private ScrollTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatTextView) bindings[1]);

        ((ScrollView) bindings[0]).setTag(null);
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
            // No view is written; the pass only resets the flags.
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
            // After one executeBindings() pass the flags are 0, and hasPendingBindings() stays false until invalidateAll() runs again.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
       return false;
    }
}
