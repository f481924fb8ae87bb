package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import t1.k_2;

/**
 * Base binding that holds one ConstraintLayout, fixed at construction. Subclasses supply the
 * bindings.
 */
public abstract class ConstraintLayoutBinding extends k_2 {
    public final ConstraintLayout constraintLayout;

    public ConstraintLayoutBinding(Object _bindingComponent, View _root,
            ConstraintLayout constraintLayout) {
        super(_root, 0, _bindingComponent);
        this.constraintLayout = constraintLayout;
    }
}
