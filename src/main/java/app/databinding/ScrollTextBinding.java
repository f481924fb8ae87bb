package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.zenvanex.skycompass.R;

/**
 * Binding with no variables around a ScrollView root. Only the text view at index 1 is kept.
 */
public final class ScrollTextBinding extends ScrollTextBaseBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        ScrollTextBinding.viewIds.put(R.id.text_view, 1);
    }

    public ScrollTextBinding(t1.e_2 bindingComponent, View root) {
        // 2 slots: the ScrollView at 0 and text_view at 1.
        this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 2, null, ScrollTextBinding.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private ScrollTextBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatTextView) bindings[1]);

        ((ScrollView) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);

        this.q();
    }

    @Override
    public final boolean A(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable id reads as set, even though this binding stores none.
        return variableSet;
    }

    @Override
    public final void i() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean o() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void q() {
        synchronized (this) {
            // After one i() pass the flags are 0, and o() stays false until q() runs again.
            this.mDirtyFlags = 1L;
        }

        this.w();
    }

    @Override
    public final boolean u(int localFieldId, int fieldId, Object object) {
       return false;
    }
}
