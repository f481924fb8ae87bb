package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import t1.k_2;

/**
 * The two-argument constructor leaves container null. Only the three-argument constructor sets it.
 */
public abstract class FrameBinding2 extends k_2 {
    public Object container;

    public FrameBinding2(View root, Object bindingComponent) {

        super(root, 0, bindingComponent);
    }

    public FrameBinding2(Object bindingComponent, View root, FrameLayout container) {

        super(root, 0, bindingComponent);
        this.container = container;
    }
}
