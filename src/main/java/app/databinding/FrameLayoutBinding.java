package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import bindingruntime.DataBindingBase;

/**
 * Base binding that holds one FrameLayout, fixed at construction.
 */
public abstract class FrameLayoutBinding extends DataBindingBase {
    public final FrameLayout frameLayout;

    public FrameLayoutBinding(Object _bindingComponent, View _root,
            FrameLayout frameLayout) {
        super(_root, 0, _bindingComponent);
        this.frameLayout = frameLayout;
    }
}
