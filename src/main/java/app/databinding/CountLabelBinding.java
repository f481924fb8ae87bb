/*
 * Abstract data-binding base for a layout with a String label and a nullable Integer count,
 * declaring the setters a subclass must implement; its zero local field slots observe neither
 * value.
 */
package app.databinding;

import android.view.View;


public abstract class CountLabelBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public java.lang.String mLabel;
    public java.lang.Integer mCount;

    static {
        DEFAULT_VALUE = 0;
    }

    public CountLabelBinding(final Object _bindingComponent, final View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setCount(java.lang.Integer count);

    public abstract void setLabel(java.lang.String label);
}
