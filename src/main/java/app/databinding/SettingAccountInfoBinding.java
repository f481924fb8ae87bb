/*
 * Binds a settings block of five identical included rows, each with its own child binding, and
 * gives each row a label from string resources. The parent writes the labels only on a full
 * rebind; otherwise it forwards each pass to the five children in order. invalidateAll,
 * hasPendingBindings and executeBindings all fan out to the children. A change reported by a child
 * arrives through onFieldChange and sets one dirty bit per row.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.R;

public final class SettingAccountInfoBinding extends GroupedItemsBinding {
    /**
     * Six slots: slot 0 is the root LinearLayout, which includes row_setting_account_info five
     * times into slots 1 to 5.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);

    // Dirty flags
    public long mDirtyFlags = -1L;

    static {
        sIncludes.setIncludes(0, new String[]{"row_setting_account_info", "row_setting_account_info", "row_setting_account_info",
                "row_setting_account_info", "row_setting_account_info"}, new int[]{1, 2, 3, 4, 5},
                new int[]{R.layout.row_setting_account_info, R.layout.row_setting_account_info,
                R.layout.row_setting_account_info, R.layout.row_setting_account_info, R.layout.row_setting_account_info});
    }

    public SettingAccountInfoBinding(DataBindingComponent component, View root) {
        // No id map is passed, because every bound view here is either the root or an included
        // row.
        this(component, root, mapBindings(component, root, 6, sIncludes, null));
    }

    private SettingAccountInfoBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, (TitleTextBinding2) views[1], (TitleTextBinding2) views[2],
                (TitleTextBinding2) views[3], (TitleTextBinding2) views[4], (TitleTextBinding2) views[5]);
        // link the included bindings to this one
        ViewDataBinding itemOne = this.itemOne;
        // Each row is registered as contained, so its rebind requests go to this binding.
        if (itemOne != null) {
            setContainedBinding(itemOne);
        }
        ViewDataBinding itemTwo = this.itemTwo;
        if (itemTwo != null) {
            setContainedBinding(itemTwo);
        }
        ViewDataBinding itemThree = this.itemThree;
        if (itemThree != null) {
            setContainedBinding(itemThree);
        }
        ViewDataBinding itemFour = this.itemFour;
        if (itemFour != null) {
            setContainedBinding(itemFour);
        }
        ((LinearLayout) views[0]).setTag(null);
        ViewDataBinding itemFive = this.itemFive;
        if (itemFive != null) {
            setContainedBinding(itemFive);
        }
        root.setTag(R.id.dataBinding, this);
        // Sets bit 0x20 and invalidates each row, so the first pass writes all five labels.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Returns true for every variable id although nothing is stored, so any variable set
        // through setVariable counts as accepted.
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only the full-rebind bit 0x20 from invalidateAll() writes the labels; the row-change bits 0x1 to
        // 0x10 do not. Labels are therefore written once per rebind.
        if ((dirtyFlags & 0x20L) != 0L) {
            // The labels come from the root view's Resources, so each full rebind reloads them for
            // the current configuration.
            this.itemOne.setText(getRoot().getResources().getString(R.string.setting_account_game_id));
            this.itemTwo.setText(getRoot().getResources().getString(R.string.setting_account_name));
            this.itemThree.setText(getRoot().getResources().getString(R.string.setting_account_rank));
            this.itemFour.setText(getRoot().getResources().getString(R.string.setting_account_game_start_at));
            this.itemFive.setText(getRoot().getResources().getString(R.string.setting_account_tutorial_end_at));
        }
        // Each row's pass runs after all labels are set, in order from one to five.
        executeBindingsOn(this.itemOne);
        executeBindingsOn(this.itemTwo);
        executeBindingsOn(this.itemThree);
        executeBindingsOn(this.itemFour);
        executeBindingsOn(this.itemFive);
    }

    @Override
    public final boolean hasPendingBindings() {
        // This binding's own flags are checked first. The rows are then checked one by one, and
        // the first pending row ends the search.
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.itemOne.hasPendingBindings()) {
            return true;
        } else if (this.itemTwo.hasPendingBindings()) {
            return true;
        } else if (this.itemThree.hasPendingBindings()) {
            return true;
        } else if (this.itemFour.hasPendingBindings()) {
            return true;
        } else if (this.itemFive.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x20 alone is the full-rebind bit; this assignment drops the row bits 0x1 to 0x10.
            this.mDirtyFlags = 32L;
        }

        // Each row is invalidated too, so the row's own pass also rewrites everything.
        this.itemOne.invalidateAll();
        this.itemTwo.invalidateAll();
        this.itemThree.invalidateAll();
        this.itemFour.invalidateAll();
        this.itemFive.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 to 4 names the rows in order from one to five; any other id is unhandled.
        switch(localFieldId) {
        case 0:
            return this.onChangeItemOne((TitleTextBinding2)object, fieldId);
        case 1:
            return this.onChangeItemTwo((TitleTextBinding2)object, fieldId);
        case 2:
            return this.onChangeItemThree((TitleTextBinding2)object, fieldId);
        case 3:
            return this.onChangeItemFour((TitleTextBinding2)object, fieldId);
        case 4:
            return this.onChangeItemFive((TitleTextBinding2)object, fieldId);
        default:
            return false;
        }
    }

    private boolean onChangeItemOne(TitleTextBinding2 ItemOne, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // executeBindings() never reads this bit, but it keeps hasPendingBindings() returning true until the next pass
                // clears the flags.
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeItemTwo(TitleTextBinding2 ItemTwo, int fieldId) {
        // Same as onChangeItemOne, with bit 0x2 for the second row.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x4 marks row three.
     */
    private boolean onChangeItemThree(TitleTextBinding2 ItemThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x8 marks row four.
     */
    private boolean onChangeItemFour(TitleTextBinding2 ItemFour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x10 marks row five, the highest row bit, just below the full-rebind bit 0x20.
     */
    private boolean onChangeItemFive(TitleTextBinding2 ItemFive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }
}
