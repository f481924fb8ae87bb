/*
 * Abstract ViewDataBinding with no views or variables of its own. Its constructor takes the
 * component first and declares zero observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBinderBase extends ViewDataBinding {

    public ViewBinderBase(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
