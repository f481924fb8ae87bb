/*
 * Abstract ViewDataBinding with no views or variables of its own. Its constructor takes the root
 * first and declares zero observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBinderBase2 extends ViewDataBinding {

    public ViewBinderBase2(View root, Object bindingComponent) {
        super(bindingComponent, root, 0);
    }
}
