package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindingruntime.DataBindingBase;

/**
 * Base binding that holds one ConstraintLayout, fixed at construction. Subclasses supply the
 * bindings.
 */
public abstract class ConstraintLayoutBinding extends DataBindingBase {
    public final ConstraintLayout constraintLayout;

    public ConstraintLayoutBinding(Object _bindingComponent, View _root,
            ConstraintLayout constraintLayout) {
        super(_root, 0, _bindingComponent);
        this.constraintLayout = constraintLayout;
    }
}
