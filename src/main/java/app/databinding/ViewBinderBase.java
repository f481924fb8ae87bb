package app.databinding;

import android.view.View;

import binding.LayoutBinding;

public abstract class ViewBinderBase extends LayoutBinding {

    /**
     * Takes the component first, unlike ViewBinderBase2, which takes the root first.
     */
    public ViewBinderBase(Object bindingComponent, View root) {
        super(root, 0, bindingComponent);
    }
}
