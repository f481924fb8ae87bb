package app.databinding;

import android.view.View;

/**
 * Base with one variable, text, which the subclass writes through setText.
 */
public abstract class TitleBaseBinding extends t1.k_2 {
    public static final int NO_VARIABLE_ID = 0;
    protected String text;

    public TitleBaseBinding(View root, Object bindingComponent)
        {
            super(root, 0, bindingComponent);
        }

    public abstract void setText(String text);

  public String getText() {
    return text;
  }
}
