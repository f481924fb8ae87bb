/*
 * Binds one string to the title text view of a summary layout. setText sets dirty bit 1,
 * invalidateAll sets bit 2, and executeBindings writes the text when either bit is set, after
 * taking and clearing the mask under the lock. The view with the summary id goes to the
 * superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;

public final class SummaryTextBinding extends TitleTextBinding2 {
    public final TextView titleText;

    public static final SparseIntArray viewsWithIds;
    /**
     * Starts as -1 so every bit is set until invalidateAll() replaces it with 2.
     */
    public long dirtyFlags = -1L;

    @Override
    public final void setText(String title) {
        this.mText = title;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // 83 matches the id setVariable() routes to this setter.
        notifyPropertyChanged(83);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.mText;
        // Mask 3 is bit 1 (text changed) plus bit 2 (full refresh).
        if ((flags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    public SummaryTextBinding(DataBindingComponent component, View view) {
        // Three slots: 0 is the root layout, 1 the title text and 2 the summary view located by
        // id.
        this(component, view, mapBindings(component, view, 3, null, viewsWithIds));
    }

    private SummaryTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The superclass receives the summary view, while the title view is kept here.
        super(component, view, (TextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Any other id returns false and leaves the text unchanged.
        if (83 == variableId) {
            setText((String) variable);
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
            // Full-refresh bit, so the first executeBindings() pass sets the title.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.summary, 2);
    }
}
