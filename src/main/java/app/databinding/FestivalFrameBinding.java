/*
 * Binding for the festival screen frame, which maps a toolbar, a content container, a last-update
 * text and a tutorial frame. The root, content, text and toolbar are passed to the
 * ToolbarLayoutBinding base. No variables are bound, so executeBindings() only clears the flags,
 * and the flags serve only to make hasPendingBindings() report the one pass pending after
 * construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

public final class FestivalFrameBinding extends ToolbarLayoutBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        // These fill slots 1 to 4; slot 0 holds the root ConstraintLayout, read from bindings[0]
        // in the constructor.
        FestivalFrameBinding.viewIds.put(R.id.tool_bar, 1);
        FestivalFrameBinding.viewIds.put(R.id.fes_content, 2);
        FestivalFrameBinding.viewIds.put(R.id.text_last_update, 3);
        FestivalFrameBinding.viewIds.put(R.id.tutorial_frame, 4);
    }

    public FestivalFrameBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, FestivalFrameBinding.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private FestivalFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: slot 2 (fes_content) comes first, then
        // the root in slot 0, the text in slot 3 and the toolbar in slot 1. Slot 4
        // (tutorial_frame) is not handed on.
        super(bindingComponent, root, (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[0],
                (TextView) bindings[3], (Toolbar) bindings[1]);
        this.bottomLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // Replaces the -1 set by the field initializer with 1, so hasPendingBindings() reports pending work until
        // executeBindings() has run once.
        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts every id without storing anything, because the layout has no variables.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is written to views; clearing the flags is the whole pass.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
