package app.databinding;

import android.view.View;
import android.widget.TextView;

import app.festival.ReservationListItem;

/**
 * Two text views fixed at construction plus a ReservationListItem field; its setter, setPrice, is
 * left to the concrete binding.
 */
public abstract class PriceTextBinding extends t1.k_2 {
    public static final int DEFAULT_FLAGS = 0;
    public ReservationListItem viewModel;
    public final TextView firstText;
    public final TextView secondText;

    public PriceTextBinding(Object _bindingComponent, View _root, TextView firstText, TextView secondText) {
        super(_root, 0, _bindingComponent);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setPrice(ReservationListItem viewModel);

  public ReservationListItem getPrice() {
    return viewModel;
  }
}
