/*
 * Abstract data-binding base for a layout whose one mapped view is a FrameLayout, held in an
 * untyped container field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding2 extends ViewDataBinding {
    public Object container;

    /**
     * Takes the root first and leaves container null.
     */
    public FrameBinding2(View root, Object bindingComponent) {

        super(bindingComponent, root, 0);
    }

    public FrameBinding2(Object bindingComponent, View root, FrameLayout container) {

        super(bindingComponent, root, 0);
        this.container = container;
    }
}
