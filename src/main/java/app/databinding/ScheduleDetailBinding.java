/*
 * Abstract binding base for a schedule detail screen: a toolbar, a checkbox, an action button, a
 * divider and eleven text views. Subclasses implement setItem and setFavorite to store values in
 * mItem and mFavorite, and getItem returns mItem as last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.festival.barcode.LotteryReDrawViewModel;
import androidx.databinding.ViewDataBinding;

public abstract class ScheduleDetailBinding extends ViewDataBinding {

  public LotteryReDrawViewModel mItem;

  public final Button actionButton;
  public abstract void setItem(LotteryReDrawViewModel item);

  public LotteryReDrawViewModel getItem() {
    return mItem;
  }

  /**
   * A Boolean rather than a boolean, so it may hold null until setFavorite is called.
   */
  public Boolean mFavorite;

  public abstract void setFavorite(Boolean favorite);

  public final CheckBox checkBox;
  public final View divider;
  public final TextView artistText;
  public final TextView dateText;
  public final TextView extraText;
  public final TextView genreText;
  public final TextView noteText;
  public final TextView priceText;
  public final TextView statusText;
  public final TextView subtitleText;
  public final TextView timeText;
  public final Toolbar toolbar;
  public final TextView titleText;
  public final TextView venueText;

  /**
   * Parameter order differs from field order. actionButton comes after extraText, and divider and
   * checkBox come before noteText, so callers must match this list.
   */
  public ScheduleDetailBinding(Object bindingComponent, View root, TextView artistText, TextView dateText, TextView extraText, Button actionButton, TextView genreText, View divider, CheckBox checkBox, TextView noteText, TextView priceText, TextView statusText, TextView subtitleText, TextView timeText, TextView titleText, TextView venueText, Toolbar toolbar) {
    // The 5 is the number of observable local fields a subclass may register.
    super(bindingComponent, root, 5);
    this.artistText = artistText;
    this.checkBox = checkBox;
    this.dateText = dateText;
    this.divider = divider;
    this.extraText = extraText;
    this.genreText = genreText;
    this.actionButton = actionButton;
    this.noteText = noteText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.venueText = venueText;
  }
}
