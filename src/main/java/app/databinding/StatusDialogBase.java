/*
 * Abstract base for a status dialog binding with confirm and close buttons and title, message and
 * detail texts. Subclasses store the dialog view and the account status through the abstract
 * setters.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.widget.account.StatusDialogView;

public abstract class StatusDialogBase extends ViewDataBinding {
  public final Button confirmButton;
  public final Button closeButton;
  public final TextView titleText;
  public final TextView messageText;
  public final TextView detailText;
  public StatusDialogView statusDialogView;
  public StatusDialogView.AccountStatusArgs status;

  public StatusDialogBase(Object component, View root, Button confirmButton2, Button closeButton2, TextView titleText2, TextView messageText2, TextView detailText2) {
    // Zero local field slots, so nothing here is observed, and changes arrive only through the
    // setters.
    super(component, root, 0);
    this.confirmButton = confirmButton2;
    this.closeButton = closeButton2;
    this.titleText = titleText2;
    this.messageText = messageText2;
    this.detailText = detailText2;
  }

  public abstract void setView(StatusDialogView view);

  public abstract void setStatus(StatusDialogView.AccountStatusArgs status);
}
