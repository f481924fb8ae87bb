/*
 * Declares the data-binding base for a reservation form: a confirm button, an agreement checkbox
 * and six text views, plus five variables (a lottery event, three texts and an agreed flag) that
 * subclasses apply through the abstract setters. Only the event has a getter here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public abstract class ReservationFormBinding extends ViewDataBinding {

  public static final int NONE;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView totalView;

  public LotteryEvent mReservation;

  /**
   * The three text variables default to null until assigned.
   */
  public String mTitleText;

  public String mSubtitleText;

  public String mMessageText;

  /**
   * Defaults to false until something assigns it.
   */
  public boolean mAgreed;

  static {
    NONE = 0;
  }

  public ReservationFormBinding(@Nullable final Object bindingComponent,
      @NonNull final View root, final Button confirmButton, final CheckBox agreeCheckBox,
      final TextView labelView, final TextView valueView, final TextView hintView,
      final TextView errorView, final TextView priceView, final TextView totalView) {
    // The 0 means no observable local fields are tracked.
    super(bindingComponent, root, 0);
    this.confirmButton = confirmButton;
    this.agreeCheckBox = agreeCheckBox;
    this.labelView = labelView;
    this.valueView = valueView;
    this.hintView = hintView;
    this.errorView = errorView;
    this.priceView = priceView;
    this.totalView = totalView;
  }

  public abstract void setReservation(final LotteryEvent reservation);

  public abstract void setTitleText(final String titleText);

  public abstract void setSubtitleText(final String subtitleText);

  public abstract void setMessageText(final String messageText);

  public abstract void setAgreed(final boolean agreed);

  /**
   * Returns mReservation as last stored, or null if nothing has assigned it.
   */
  public LotteryEvent getReservation() {
    return mReservation;
  }
}
