/*
 * Declares the base for a two-text reservation row. FestivalThumbnailBinding.setVariable writes
 * the public title and reservation fields, and its executeBindings reads them; no local fields are
 * observed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public abstract class ReservationItemBinding extends ViewDataBinding {

  public LotteryEvent reservation;

  public String title;

  public final TextView titleView;

  public final TextView subtitleView;

  public ReservationItemBinding(Object _bindingComponent,
      View _root,
      TextView titleView,
      TextView subtitleView) {
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

}
