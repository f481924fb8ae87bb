/*
 * Abstract binding that holds one String in value, with setValue left to subclasses. It declares
 * zero observable local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StringBinding extends ViewDataBinding {

    public static final int stringMaxId;

    static {
        stringMaxId = 0;
    }

    public String value;

    public StringBinding(View root, Object bindingComponent) {
        super(bindingComponent, root, 0);
    }

    public abstract void setValue(String value);
}
