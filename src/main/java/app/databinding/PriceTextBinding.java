/*
 * Declares two text views and a ReservationListItem that a concrete subclass stores through
 * setPrice and that getPrice returns.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.festival.ReservationListItem;

public abstract class PriceTextBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public ReservationListItem viewModel;
    public final TextView firstText;
    public final TextView secondText;

    public PriceTextBinding(Object _bindingComponent, View _root, TextView firstText, TextView secondText) {
        // No observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setPrice(ReservationListItem viewModel);

  /**
   * Returns the public viewModel field, which callers may also assign directly.
   */
  public ReservationListItem getPrice() {
    return viewModel;
  }
}
