package app.databinding;

import android.view.View;

import t1.k_2;

/**
 * Holds one String value, null until set; subclasses implement setValue.
 */
public abstract class StringBinding extends k_2 {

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
