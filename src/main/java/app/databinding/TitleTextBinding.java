/*
 * Binds one CharSequence, variable id 56, to the only text view of a FrameLayout-rooted layout.
 * setText stores the value in the inherited text field, sets dirty bit 1 and requests a rebind.
 * executeBindings clears the bits and writes the text when bit 1 or the full-refresh bit 2 is set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;

public final class TitleTextBinding extends CharSequenceBinding {

    public long dirtyFlags = -1L;

    public TitleTextBinding(DataBindingComponent bindingComponent, View bindingRoot) {
        // Two slots, both tagged: the FrameLayout root at 0 and textView at 1.
        this(bindingComponent, bindingRoot, mapBindings(bindingComponent, bindingRoot, 2, null, null));
    }

    // the views are mapped before the super constructor runs
    private TitleTextBinding(DataBindingComponent bindingComponent, View bindingRoot, Object[] bindings) {
        // CharSequenceBinding takes the root first and then the component.
        super(
            bindingRoot,
            bindingComponent
        );
        ((FrameLayout) bindings[0]).setTag(null);
        textView = (TextView) bindings[1];
        textView.setTag(null);
        bindingRoot.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces the first pass to write the text.
            dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read as a CharSequence, so non-String text such as spanned text reaches the adapter
        // unconverted.
        CharSequence mText = this.text;

        // Mask 3 covers bit 1 from setText and bit 2 from invalidateAll.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(textView, mText);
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

        // A String value passes the cast, because String implements CharSequence. Any id other
        // than 56 returns false.
        if (56 == variableId) {
            setText((CharSequence) value);
            result = true;
        }

        return result;
    }

    public final TextView textView;

    @Override
    public final void setText(CharSequence value) {
        this.text = value;

        // Bit 1 is ORed in rather than assigned, so a pending full refresh is not lost.
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(56);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
