/*
 * Concrete data binding for a popup dialog with an icon, a message and two buttons, with no bound
 * expressions. mapBindings collects the root and the five ids in sViewsWithIds into a six-slot
 * array, and the cancel button, the positive button and the message view are passed on to the
 * parent. The dirty-flag methods only set and clear a single bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;

public final class PopupDialogBinding2 extends TwoButtonBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows the
     * flags to 1.
     */
    public long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.popup_icon, 1);
        sViewsWithIds.put(R.id.popup_message, 2);
        sViewsWithIds.put(R.id.button_container, 3);
        sViewsWithIds.put(R.id.button_cancel, 4);
        sViewsWithIds.put(R.id.button_positive, 5);
    }

    public PopupDialogBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    private PopupDialogBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots 4, 5 and 2 hold button_cancel, button_positive and popup_message as listed in
        // sViewsWithIds; the icon in slot 1 and the button container in slot 3 are looked up but
        // not kept.
        super(bindingComponent, view, (Button) bindings[4], (Button) bindings[5], (TextView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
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
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
