/*
 * Abstract binding base for a reservation form: an action button, a status text and an included
 * ReservationInfoBinding held as container. Subclasses implement the three setters to store the
 * lottery event and the two strings in mReservation, mFirstText and mSecondText.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.reservation.LotteryEvent;
import androidx.databinding.ViewDataBinding;

public abstract class ReservationFormBinding2 extends ViewDataBinding {

  public final Button actionButton;
  public final ReservationInfoBinding container;
  public final TextView statusText;
  public LotteryEvent mReservation;
  public String mFirstText;
  public String mSecondText;
  public static final int INITIAL_FLAG = 0;

  public ReservationFormBinding2(
      Object component,
      View root,
      Button actionButton,
      ReservationInfoBinding reservationInfoBinding,
      TextView statusText) {
    // The 1 is the number of observable local fields a subclass may register.
    super(component, root, 1);
    this.actionButton = actionButton;
    this.container = reservationInfoBinding;
    this.statusText = statusText;
  }

  public abstract void setFirstText(String firstText);

  public abstract void setReservation(LotteryEvent reservation);

  public abstract void setSecondText(String secondText);
}
