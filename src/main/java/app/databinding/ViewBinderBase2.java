package app.databinding;

import android.view.View;

import binding.LayoutBinding;

public abstract class ViewBinderBase2 extends LayoutBinding {

    /**
     * The root comes first here, the reverse of ViewBinderBase's constructor.
     */
    public ViewBinderBase2(View root, Object bindingComponent) {
        super(root, 0, bindingComponent);
    }
}
