/*
 * Binds one GoodsRefineSelectItem to a single check box, showing the item's selected state as the
 * checked state and its title as the label. setItem stores the item, sets dirty bit 1 and asks for
 * a rebind; invalidateAll sets the full-refresh bit 2. executeBindings takes and clears the mask
 * under the lock and updates the box when either bit is set.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.festival.GoodsRefineSelectItem;
import jp.co.zenvanex.skycompass.R;

public final class CheckBoxBinding extends ItemBinding {
    /**
     * Starts as -1 so every bit is set until invalidateAll() replaces it with 2.
     */
    public long dirtyFlags = -1L;
    public final CheckBox checkBox;

    @Override
    public final void setItem(GoodsRefineSelectItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(46);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GoodsRefineSelectItem item = this.mItem;
        // Bits 1 (item changed) and 2 (full refresh).
        long changedFlags = flags & 3L;
        boolean selected;
        String title;
        // A null item falls through to unchecked with a null title, so binding null clears the box
        // instead of keeping the old item.
        if (changedFlags != 0L && item != null) {
            selected = item.isSelected();
            title = item.getTitle();
        } else {
            selected = false;
            title = null;
        }
        if (changedFlags != 0L) {
            CompoundButton button = this.checkBox;
            // Writes the checked state only when it differs, so rebinding an unchanged item leaves
            // the button untouched.
            if (button.isChecked() != selected) {
                button.setChecked(selected);
            }
            TextViewBindingAdapter.setText(this.checkBox, title);
        }
    }

    public CheckBoxBinding(DataBindingComponent component, View view) {
        // One slot with no id map: the root view itself is the check box at index 0.
        this(component, view, mapBindings(component, view, 1, null, null));
    }

    private CheckBoxBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(view, component);
        this.checkBox = (CheckBox) bindings[0];
        this.checkBox.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // 46 matches the id setItem() passes to notifyPropertyChanged(); other ids return false.
        if (46 == variableId) {
            setItem((GoodsRefineSelectItem) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }
}
