package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import t1.k_2;

/**
 * Base binding that holds one FrameLayout, fixed at construction.
 */
public abstract class FrameLayoutBinding extends k_2 {
    public final FrameLayout frameLayout;

    public FrameLayoutBinding(Object _bindingComponent, View _root,
            FrameLayout frameLayout) {
        super(_root, 0, _bindingComponent);
        this.frameLayout = frameLayout;
    }
}
