package app.databinding;

import android.view.View;

import t1.k_2;

public abstract class ViewBinderBase extends k_2 {

    /**
     * Takes the component first, unlike ViewBinderBase2, which takes the root first.
     */
    public ViewBinderBase(Object bindingComponent, View root) {
        super(root, 0, bindingComponent);
    }
}
