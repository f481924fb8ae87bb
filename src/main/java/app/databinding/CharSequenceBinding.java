package app.databinding;

import android.view.View;

import t1.k_2;

/**
 * Holds one CharSequence variable; subclasses implement setText to store it and schedule a rebind.
 */
public abstract class CharSequenceBinding extends k_2 {

    public static final int textMaxId;

    static {
        textMaxId = 0;
    }

    protected CharSequence text;

    public CharSequenceBinding(View root, Object bindingComponent) {
        super(root, 0, bindingComponent);
    }

    public abstract void setText(CharSequence arg);

  public CharSequence getText() {
    return text;
  }
}
