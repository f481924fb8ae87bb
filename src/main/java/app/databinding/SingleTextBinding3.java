/*
 * Binds a layout whose root is itself a TextView to one string variable, id 81, which setVariable
 * stores in the inherited container field. executeBindings writes that string to the text view
 * when bit 1 (new value) or bit 2 (full rebind) is set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.zenvanex.skycompass.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class SingleTextBinding3 extends FrameBinding2 {

    // Fields

    public final TextView titleText;

    public long dirtyFlags = -1L;

    public SingleTextBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(root, bindingComponent);
        // One slot: the root view, which is the title text view.
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        TextView title = (TextView) bindings[0];
        titleText = title;
        titleText.setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;

        if (81 == variableId) {
            // A value that is not a String throws ClassCastException.
            container = (String) value;
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(81);
            this.requestRebind();
        } else {
            // Any other id is rejected and the binding stays unchanged.
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String title = (String) this.container;
        // 3 covers bit 1 from setVariable and bit 2 from invalidateAll.
        long bitShifts = dirtyFlags & 3L;

        if (bitShifts != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 2 falls within the mask in executeBindings, so the first pass writes the text.
            dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
