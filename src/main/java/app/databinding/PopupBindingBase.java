/*
 * Abstract base for the popup binding. It holds the edit box, both buttons, the message and title
 * texts, and the MessageViewModel that PopupBinding stores in setModel().
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.dialog.MessageViewModel;

public abstract class PopupBindingBase extends ViewDataBinding {
  public final EditText editText;
  public final Button cancelButton;
  public final Button confirmButton;
  public final TextView messageText;
  public final TextView titleText;
  public MessageViewModel model;

  public PopupBindingBase(Object component, View root, EditText ed, Button bu, Button co, TextView me, TextView pi) {
    // Reserves the two observed slots that PopupBinding uses: 0 for the message LiveData and 1 for
    // its validity.
    super(component, root, 2);
    this.editText = ed;
    this.cancelButton = bu;
    this.confirmButton = co;
    this.messageText = me;
    this.titleText = pi;
  }

  public abstract void setModel(MessageViewModel model);
}
