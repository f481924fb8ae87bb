/*
 * Abstract data binding base for a layout rooted in a ConstraintLayout, exposing that layout as a
 * field.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ConstraintLayoutBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayout;

    public ConstraintLayoutBinding(Object _bindingComponent, View _root,
            ConstraintLayout constraintLayout) {
        // Zero observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.constraintLayout = constraintLayout;
    }
}
