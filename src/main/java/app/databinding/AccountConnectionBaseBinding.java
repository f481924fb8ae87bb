/*
 * Declares the view fields and the view-model slot for the account-connection layout. The concrete
 * binding passes in its button, two constraint layouts, relative layout and recycler view, and
 * implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import app.push.PushViewModel;

public abstract class AccountConnectionBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Read by executeBindings in the concrete binding; a null value is allowed and counts as not
     * enabled.
     */
    public PushViewModel viewModel;
    public final Button accountButton;
    public final ConstraintLayout container;
    public final RelativeLayout dialogLayout;
    public final RecyclerView recyclerView;
    public final ConstraintLayout progressContainer;

    public AccountConnectionBaseBinding(Object _bindingComponent, View _root, Button accountButton, ConstraintLayout container, RelativeLayout dialogLayout, RecyclerView recyclerView, ConstraintLayout progressContainer) {
        // The zero tells ViewDataBinding that no observable fields are tracked, so no field-change
        // listeners are registered.
        super(_bindingComponent, _root, 0);
        this.accountButton = accountButton;
        this.container = container;
        this.dialogLayout = dialogLayout;
        this.recyclerView = recyclerView;
        this.progressContainer = progressContainer;
    }

    public abstract void setViewModel(PushViewModel viewModel);
}
