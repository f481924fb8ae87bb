package app.databinding;

import android.view.View;


public abstract class CountLabelBinding extends t1.k_2 {
    public static final int DEFAULT_VALUE;
    public java.lang.String mLabel;
    /**
     * Boxed Integer, so the count may be null as well as a number.
     */
    public java.lang.Integer mCount;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * No views are held here and no observable fields are tracked.
     */
    public CountLabelBinding(final Object _bindingComponent, final View _root) {
        super(_root, 0, _bindingComponent);
    }

    public abstract void setCount(java.lang.Integer count);

    public abstract void setLabel(java.lang.String label);
}
