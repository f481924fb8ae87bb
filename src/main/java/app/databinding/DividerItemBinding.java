/*
 * Binds one string variable, id 56, into the text view of a ConstraintLayout row that also holds a
 * divider view. setVariable stores the string in contentView, sets dirty bit 1 and requests a
 * rebind. executeBindings clears the flags and writes the string into bottomView when bit 1 or the
 * full-refresh bit 2 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;

public final class DividerItemBinding extends BaseWinBinding {

    public static final SparseIntArray sparseIds;

    public long dirtyFlags = -1L;

    static {
        // Only the divider, which has no binding expression, needs a fixed slot (2).
        sparseIds = new SparseIntArray();

        sparseIds
            .put(R.id.divider_horizontal, 2);
    }

    public DividerItemBinding(DataBindingComponent bindingComponent, View bindingRoot) {
        // The array has 3 slots: the root at 0, the text view at 1 and the divider at 2.
        this(bindingComponent, bindingRoot, mapBindings(bindingComponent, bindingRoot, 3, null, sparseIds));
    }

    // the mapped views are needed both by the super constructor and afterwards
    private DividerItemBinding(DataBindingComponent bindingComponent, View bindingRoot, Object[] bindings) {
        // The superclass receives the divider first and the text view second. The text view is
        // then reachable here as bottomView.
        super(bindingComponent, bindingRoot, (View) bindings[2], (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((TextView) this.bottomView).setTag(null);
        bindingRoot.setTag(R.id.dataBinding, this);
        // The first pass always writes the text, even when no value has been set.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and zeroed together under the lock, so a concurrent setVariable
            // keeps its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // contentView holds the value last passed for id 56.
        String mContent = (String) this.contentView;

        // Mask 3 covers bit 1 from setVariable and bit 2 from invalidateAll. Either one rewrites
        // the text.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText((TextView) bottomView, mContent);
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
        boolean result = false;

        // Any id other than 56 leaves state untouched and returns false.
        if (56 == variableId) {
            contentView = (String) value;
            {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
            }
            notifyPropertyChanged(56);
            requestRebind();

            result = true;
        }

        return result;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
