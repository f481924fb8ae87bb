package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class TitleTextBinding2 extends t1.k_2 {

  @NonNull
  public final TextView textView;

  public String mText;

  public TitleTextBinding2(Object bindingComponent, View root,
      TextView textView) {
    super(root, 0, bindingComponent);
    this.textView = textView;
  }

  public abstract void setText(String text);
}
