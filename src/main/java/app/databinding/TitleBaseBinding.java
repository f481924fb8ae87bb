/*
 * Abstract binding base that keeps one string in a protected field, read by getText() and written
 * by a subclass's setText(). It holds no views and observes no local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {
    public static final int NO_VARIABLE_ID = 0;
    protected String text;

    public TitleBaseBinding(View root, Object bindingComponent)
        {
            super(bindingComponent, root, 0);
        }

    public abstract void setText(String text);

  public String getText() {
    return text;
  }
}
