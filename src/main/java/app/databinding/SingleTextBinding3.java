package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.zenvanex.skycompass.R;
import t1.e_2;

public final class SingleTextBinding3 extends FrameBinding2 {

    // Fields

    public final TextView titleText;

    public long dirtyFlags = -1L;

    public SingleTextBinding3(@Nullable t1.e_2 bindingComponent, @NonNull View root) {
        super(root, bindingComponent);
        // One slot: the root view is itself the title TextView.
        Object[] bindings = s(bindingComponent, root, 1, null, null);
        TextView title = (TextView) bindings[0];
        titleText = title;
        titleText.setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        this.q();
    }

    @Override
    public final boolean A(int variableId, @Nullable Object value) {
        boolean variableSet = true;

        // 81 is the only variable id. A value that is not a String throws ClassCastException.
        if (81 == variableId) {
            container = (String) value;
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            this.e(81);
            this.w();
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void i() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String title = (String) this.container;
        // 3 = bit 1 (title set) plus bit 2 (full refresh).
        long bitShifts = dirtyFlags & 3L;

        if (bitShifts != 0L) {
            u1.c_2.a(this.titleText, title);
        }
    }

    @Override
    public final void q() {
        synchronized(this) {
            // Bit 2 alone makes the next pass write the title, even while it is still null.
            dirtyFlags = 2L;
        }

        w();
    }

    @Override
    public final boolean o() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean u(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
