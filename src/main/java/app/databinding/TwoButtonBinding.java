/*
 * Abstract binding base for a confirm dialog with two buttons and a message text, inflated from
 * player_confirm_dialog with no binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoButtonBinding extends ViewDataBinding {

  public static final int INITIAL_FLAG = 0;

  public final Button firstButton;
  public final Button secondButton;
  public final TextView messageText;

  public TwoButtonBinding(
      Object bindingComponent, View root, Button firstButton, Button secondButton,
      TextView messageText) {
    // No observable fields are declared, so a subclass registers none.
    super(bindingComponent, root, 0);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.messageText = messageText;
  }

  public static TwoButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.player_confirm_dialog, root, attachToRoot, null);
  }
}
