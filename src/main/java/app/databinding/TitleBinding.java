/*
 * Binds one string, variable id 56, to the only text view of a LinearLayout-rooted layout. setText
 * stores the string in text, sets dirty bit 1 and requests a rebind. executeBindings takes and
 * clears the bits, then writes the text when bit 1 or the full-refresh bit 2 is set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;

public final class TitleBinding extends TitleBaseBinding {

    public long dirtyFlags = -1L;

    public final TextView titleView;

    public TitleBinding(DataBindingComponent bindingComponent, View bindingRoot) {
        // No sparse id table is needed, because both slots are tagged views: the root at 0 and the
        // title at 1.
        this(bindingComponent, bindingRoot, mapBindings(bindingComponent, bindingRoot, 2, null, null));
    }

    // the views are mapped before the super constructor runs
    private TitleBinding(DataBindingComponent bindingComponent, View bindingRoot, Object[] bindings) {
        // The superclass takes the root before the component, the reverse of this constructor's
        // order.
        super(
            bindingRoot,
            bindingComponent
        );
        ((LinearLayout) bindings[0]).setTag(null);
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
        bindingRoot.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls inside mask 3, so the first pass always writes the text, even when it is
            // null.
            dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and zeroed together under the lock, so a concurrent setText
            // keeps its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String mText = this.text;

        // For example, after setText alone the flags are 1, and 1 & 3 = 1, so the view is updated.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(titleView, mText);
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

        // Id 56 expects a String; any other id is reported unhandled.
        if (56 == variableId) {
            setText((String) value);
            result = true;
        }

        return result;
    }

    @Override
    public final void setText(String value) {
        this.text = value;

        // Bit 1 is ORed in rather than assigned, so a pending full refresh (bit 2) is kept.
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
