/*
 * Abstract data binding base holding a container view, two buttons and four text views, plus a
 * protected reservation view model set through the abstract setReservation and read through
 * getReservation; it registers one observable field with the superclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.reservation.ReservationViewModel;

public abstract class ReservationBindingBase2 extends ViewDataBinding {
    public static final int DEFAULT_STATE = 0;


    public final Button secondaryButton;
    public final Button primaryButton;
    public final TextView statusText;
    public final TextView dateText;
    public final View container;
    public final TextView titleText;
    public final TextView detailText;


    protected ReservationViewModel reservation;

    public abstract void setReservation(@Nullable ReservationViewModel reservation);

    public ReservationBindingBase2(Object bindingComponent, @NonNull View root, View container, Button primaryButton, TextView dateText, Button secondaryButton, TextView titleText, TextView detailText, TextView statusText) {
        // 1 is the number of observable fields the superclass reserves.
        super(bindingComponent, root, 1);
        this.container = container;
        this.primaryButton = primaryButton;
        this.dateText = dateText;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.detailText = detailText;
        this.statusText = statusText;
    }

  public ReservationViewModel getReservation() {
    return reservation;
  }

  public static ReservationBindingBase2 bind(View view) {
    // Binds an already inflated view against the fragment_reservation_result_confirm layout with
    // the default binding component; the cast throws ClassCastException if the resulting binding
    // is not of this type.
    return (ReservationBindingBase2) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, jp.co.zenvanex.skycompass.R.layout.fragment_reservation_result_confirm);
  }
}
