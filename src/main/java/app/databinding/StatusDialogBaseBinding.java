/*
 * Abstract binding base for the account status dialog. It holds confirm and close buttons and
 * title, message and detail texts in final fields, along with public fields for the hosting
 * StatusDialogView and its AccountStatusArgs. Subclasses implement setDialogView() and setStatus()
 * to fill those fields, and the base passes 0 to ViewDataBinding, so it observes no local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.widget.account.StatusDialogView;

public abstract class StatusDialogBaseBinding extends ViewDataBinding {
    public static final int NO_VARIABLE_ID = 0;
    public StatusDialogView dialogView;
    public StatusDialogView.AccountStatusArgs status;
    public final Button confirmButton;
    public final Button closeButton;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView detailText;

    public StatusDialogBaseBinding(Object bindingComponent, View root, Button confirmButton, Button closeButton, TextView titleText, TextView messageText, TextView detailText)
        {
            super(bindingComponent, root, 0);
            this.confirmButton = confirmButton;
            this.closeButton = closeButton;
            this.titleText = titleText;
            this.messageText = messageText;
            this.detailText = detailText;
        }

    public abstract void setDialogView(StatusDialogView dialogView);

    public abstract void setStatus(StatusDialogView.AccountStatusArgs status);
}
