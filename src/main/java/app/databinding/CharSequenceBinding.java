/*
 * Abstract binding that holds one CharSequence in text. Subclasses write it through setText, and
 * getText reads it back. It declares zero observable local fields to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CharSequenceBinding extends ViewDataBinding {

    public static final int textMaxId;

    static {
        textMaxId = 0;
    }

    protected CharSequence text;

    public CharSequenceBinding(View root, Object bindingComponent) {
        super(bindingComponent, root, 0);
    }

    public abstract void setText(CharSequence arg);

  public CharSequence getText() {
    return text;
  }
}
