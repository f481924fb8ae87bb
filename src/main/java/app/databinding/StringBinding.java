package app.databinding;

import android.view.View;

import binding.LayoutBinding;

/**
 * Holds one String value, null until set; subclasses implement setValue.
 */
public abstract class StringBinding extends LayoutBinding {

    public static final int stringMaxId;

    static {
        stringMaxId = 0;
    }

    public String value;

    public StringBinding(View root, Object bindingComponent) {
        super(root, 0, bindingComponent);
    }

    public abstract void setValue(String value);
}
