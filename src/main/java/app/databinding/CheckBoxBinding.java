package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.festival.GoodsRefineSelectItem;
import jp.co.zenvanex.skycompass.R;

/**
 * Shows one refine selection item as the checkbox's checked state and text.
 */
public final class CheckBoxBinding extends ItemBinding {
    public long dirtyFlags = -1L;
    public final CheckBox checkBox;

    @Override
    public final void setItem(GoodsRefineSelectItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        e(46);
        w();
    }

    @Override
    public final void i() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GoodsRefineSelectItem item = this.mItem;
        // 3 covers the item bit 1 and the full-refresh bit 2.
        long changedFlags = flags & 3L;
        boolean selected;
        String title;
        // A null item leaves the box unchecked with a null title.
        if (changedFlags != 0L && item != null) {
            selected = item.isSelected();
            title = item.getTitle();
        } else {
            selected = false;
            title = null;
        }
        if (changedFlags != 0L) {
            CompoundButton button = this.checkBox;
            // setChecked is called only on a real change, which avoids a redundant state change
            // during rebinding.
            if (button.isChecked() != selected) {
                button.setChecked(selected);
            }
            u1.c_2.a(this.checkBox, title);
        }
    }

    public CheckBoxBinding(t1.e_2 component, View view) {
        // One slot, the root checkbox itself, so no id table is passed.
        this(component, view, t1.k_2.s(component, view, 1, null, null));
    }

    private CheckBoxBinding(t1.e_2 component, View view, Object[] bindings) {
        super(view, component);
        this.checkBox = (CheckBox) bindings[0];
        this.checkBox.setTag(null);
        view.setTag(R.id.dataBinding, this);
        q();
    }

    @Override
    public final boolean A(int variableId, Object variable) {
        boolean handled;
        if (46 == variableId) {
            setItem((GoodsRefineSelectItem) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean o() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void q() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        w();
    }

    @Override
    public final boolean u(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
