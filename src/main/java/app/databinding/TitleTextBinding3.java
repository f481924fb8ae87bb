/*
 * Abstract data-binding base with one String variable set through setText; its constructor takes
 * the root before the binding component, the reverse of the order it passes to super.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding3 extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public java.lang.String mText;

    static {
        DEFAULT_VALUE = 0;
    }

    public TitleTextBinding3(final View _root, final Object _bindingComponent) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setText(java.lang.String text);
}
