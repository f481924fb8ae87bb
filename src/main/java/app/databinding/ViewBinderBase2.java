package app.databinding;

import android.view.View;

import t1.k_2;

public abstract class ViewBinderBase2 extends k_2 {

    /**
     * The root comes first here, the reverse of ViewBinderBase's constructor.
     */
    public ViewBinderBase2(View root, Object bindingComponent) {
        super(root, 0, bindingComponent);
    }
}
