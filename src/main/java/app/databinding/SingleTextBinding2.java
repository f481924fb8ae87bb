/*
 * Binds one string to a layout whose root view is itself a TextView. setText stores the value,
 * sets bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings clears the
 * flags under the lock and writes the text when either bit is set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;

public final class SingleTextBinding2 extends SingleTextBinding {
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows the
     * flags to 2.
     */
    public long mDirtyFlags = -1L;
    public final TextView mboundView0;

    public SingleTextBinding2(DataBindingComponent bindingComponent, View view) {
        // One slot and no id table are needed, because the only bound view is the root, found at
        // slot 0.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, null, null));
    }

    private SingleTextBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(view, bindingComponent);
        TextView textView = (TextView) bindings[0];
        this.mboundView0 = textView;
        textView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 48 is accepted; any other id returns false without touching the stored
        // text.
        if (48 != variableId) {
            return false;
        }
        setText((String) variable);
        return true;
    }

    @Override
    public final void setText(String str) {
        this.mText = str;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(48);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String text = this.mText;
        // Mask 3 covers the text bit and the invalidate-all bit; for example, a setText call
        // leaves the flags at 1 and the first pass after construction sees 2, and both write the
        // text.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView0, text);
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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
