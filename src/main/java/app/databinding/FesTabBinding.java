/*
 * Binds a tab bar layout that includes one child layout, tab_fes_fixed, whose binding becomes
 * tabContent. It has no variables of its own: executeBindings clears its flags and runs the
 * child's pass, invalidateAll invalidates both bindings, and hasPendingBindings reports pending
 * work in either one. A change reported for the child sets a bit here, which keeps this binding
 * marked as pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

import jp.co.zenvanex.skycompass.R;

public final class FesTabBinding extends TabBarBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // Dirty flags
    public long mDirtyFlags = -1L;

    public FesTabBinding(DataBindingComponent component, View root) {
        // The four slots are the root at 0, the included binding at 1, the tab layout at 2 and the
        // right-edge button at 3.
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private FesTabBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, (ImageView) views[3], (ConstraintLayout) views[0], (ImageTextBinding2) views[1],
                (TabLayout) views[2]);
        this.container.setTag(null);
        // link the included binding to this one
        ViewDataBinding tabContent = this.tabContent;
        if (tabContent != null) {
            // Registering tabContent as contained ties its rebind requests to this binding.
            setContainedBinding(tabContent);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and stores nothing.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No views of this binding are bound, so the pass only clears the flags and then runs
            // tabContent's pending bindings.
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.tabContent);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The child is checked only after this binding's own flags are found clear.
        return this.tabContent.hasPendingBindings() ? true : false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-rebind bit; bit 0x1 comes from onChangeTabContent.
            this.mDirtyFlags = 2L;
        }

        this.tabContent.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeTabContent((ImageTextBinding2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTabContent(ImageTextBinding2 TabContent, int fieldId) {
        // Only fieldId 0 marks this binding dirty; any other id is reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    static {
        // Slot 0, the root, includes tab_fes_fixed into slot 1; the two ids below map plain views
        // to slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tab_fes_fixed"}, new int[]{1}, new int[]{R.layout.tab_fes_fixed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tablayout, 2);
        sViewsWithIds.put(R.id.button_right_edge, 3);
    }
}
