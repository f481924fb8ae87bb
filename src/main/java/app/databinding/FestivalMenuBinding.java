/*
 * Binding for a CoordinatorLayout-rooted menu layout with no binding variables. Of the five views
 * mapped by id, only the account-connection button in slot 4 is passed on, to the superclass.
 * executeBindings has nothing to write into views, so it only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;

public final class FestivalMenuBinding extends SingleButtonBinding {

    public static final SparseIntArray sparseIds;

    /**
     * Stays non-zero, so hasPendingBindings returns true, until executeBindings sets it to 0.
     */
    public long dirtyFlags = -1L;

    static {
        sparseIds = new SparseIntArray();

        sparseIds
            .put(R.id.bg_image, 1);
        sparseIds
            .put(R.id.function_name, 2);
        sparseIds
            .put(R.id.text_caution, 3);
        sparseIds
            .put(R.id.button_account_connection, 4);
        sparseIds
            .put(R.id.dummy_menu_container, 5);
    }

    public FestivalMenuBinding(DataBindingComponent bindingComponent, View bindingRoot) {
        // The array has 6 slots: the root at 0 and the five ids from sparseIds at 1 to 5.
        this(bindingComponent, bindingRoot, mapBindings(bindingComponent, bindingRoot, 6, null, sparseIds));
    }

    // the mapped views are needed both by the super constructor and afterwards
    private FestivalMenuBinding(DataBindingComponent bindingComponent, View bindingRoot, Object[] bindings) {
        super(bindingComponent, bindingRoot, (Button) bindings[4]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        bindingRoot.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any non-zero value works here because executeBindings checks no bits.
            dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Reports every variable id as handled and ignores the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
