/*
 * Declares the binding base for a reservation detail screen. It holds final references to the
 * toolbar, layouts, dividers, badge image and many text views. It also holds one
 * LotteryResultConfirmViewModel variable that a subclass sets through setDetail and getDetail
 * reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.festival.barcode.LotteryResultConfirmViewModel;

import jp.co.zenvanex.skycompass.widget.AssetImageView;

public abstract class ReservationDetailBinding2 extends ViewDataBinding {

  public final TextView actionView;

  public final LinearLayout actionLayout;

  public final AssetImageView badgeImage;

  public final View bottomDivider;

  public final LinearLayout bodyLayout;

  public final TextView countView;

  public final TextView dateView;

  public final View divider;

  public final LinearLayout headerLayout;

  public final TextView footerView;

  public final TextView infoView;

  public final TextView limitView;

  public final TextView memoView;

  public final TextView nameView;

  public final TextView noteView;

  public final TextView priceView;

  public final TextView seatView;

  public final TextView statusView;

  public final TextView areaView;

  public final TextView ticketView;

  public final TextView timeView;

  public final Toolbar toolbar;

  /**
   * Written only by a subclass through setDetail, so it is null until that runs.
   */
  protected LotteryResultConfirmViewModel detail;

  public abstract void setDetail(LotteryResultConfirmViewModel detail);

  /**
   * The parameters come in a different order from the field declarations, with areaView second and
   * toolbar last. A subclass must pass views in this parameter order, or the assignments below
   * store a view in the wrong field.
   */
  public ReservationDetailBinding2(Object _bindingComponent,
      View _root,
      TextView actionView,
      TextView areaView,
      TextView countView,
      LinearLayout actionLayout,
      LinearLayout bodyLayout,
      View bottomDivider,
      View divider,
      TextView dateView,
      TextView footerView,
      TextView infoView,
      AssetImageView badgeImage,
      LinearLayout headerLayout,
      TextView limitView,
      TextView memoView,
      TextView nameView,
      TextView noteView,
      TextView priceView,
      TextView seatView,
      TextView statusView,
      TextView ticketView,
      TextView timeView,
      Toolbar toolbar) {
    // Reserves 14 local field slots that subclasses can use to observe data.
    super(_bindingComponent, _root, 14);
    this.actionView = actionView;
    this.actionLayout = actionLayout;
    this.badgeImage = badgeImage;
    this.bottomDivider = bottomDivider;
    this.bodyLayout = bodyLayout;
    this.countView = countView;
    this.dateView = dateView;
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.footerView = footerView;
    this.infoView = infoView;
    this.limitView = limitView;
    this.memoView = memoView;
    this.nameView = nameView;
    this.noteView = noteView;
    this.priceView = priceView;
    this.seatView = seatView;
    this.statusView = statusView;
    this.areaView = areaView;
    this.ticketView = ticketView;
    this.timeView = timeView;
    this.toolbar = toolbar;
  }

  public LotteryResultConfirmViewModel getDetail() {
    return detail;
  }
}
