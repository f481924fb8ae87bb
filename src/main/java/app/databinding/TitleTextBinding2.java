/*
 * Declares the data-binding base for a single text view with one text variable, which subclasses
 * apply through setText().
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding2 extends ViewDataBinding {

  @NonNull
  public final TextView textView;

  public String mText;

  public TitleTextBinding2(Object bindingComponent, View root,
      TextView textView) {
    // The 0 means no observable local fields are tracked.
    super(bindingComponent, root, 0);
    this.textView = textView;
  }

  public abstract void setText(String text);
}
