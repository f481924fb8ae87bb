package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.R;

/**
 * Binds a title to titleText. Bit 1 is the title and bit 2 a full refresh, so mask 3 covers both.
 */
public final class SummaryTextBinding extends TitleTextBinding2 {
    public final TextView titleText;

    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags = -1L;

    @Override
    public final void setText(String title) {
        this.mText = title;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        e(83);
        w();
    }

    @Override
    public final void i() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.mText;
        if ((flags & 3L) != 0L) {
            u1.c_2.a(this.titleText, title);
        }
    }

    public SummaryTextBinding(t1.e_2 component, View view) {
        this(component, view, t1.k_2.s(component, view, 3, null, viewsWithIds));
    }

    private SummaryTextBinding(t1.e_2 component, View view, Object[] bindings) {
        // Slot 2 is the summary view found by id and goes to the superclass. Slot 1 is the title
        // text and slot 0 the root layout.
        super(component, view, (TextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        q();
    }

    @Override
    public final boolean A(int variableId, Object variable) {
        boolean handled;
        // 83 is the title id; any other id returns false.
        if (83 == variableId) {
            setText((String) variable);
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
            // Full-refresh bit, so the first i() pass sets the title.
            this.dirtyFlags = 2L;
        }
        w();
    }

    @Override
    public final boolean u(int localFieldId, int fieldId, Object object) {
        return false;
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.summary, 2);
    }
}
