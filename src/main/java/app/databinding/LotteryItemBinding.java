/*
 * Describes one row of the list_lottery_item layout: an AssetImageView, a badge image and three
 * text views, plus three variables (a lottery response, an active flag and a summary text). The
 * setters are abstract. Getters exist only for the lottery and the summary, and each returns its
 * m-prefixed field.
 */
package app.databinding;

import android.view.View;

public abstract class LotteryItemBinding extends androidx.databinding.ViewDataBinding {
  public final jp.co.zenvanex.skycompass.widget.AssetImageView image;
  public final android.widget.ImageView badge;
  public final android.widget.TextView title;
  public final android.widget.TextView subtitle;
  public final android.widget.TextView detail;
  public jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse.LotteryResponse mLottery;
  /**
   * Has no getter, and it stays false until something assigns it.
   */
  public boolean mActive;
  public java.lang.CharSequence mSummary;

  public LotteryItemBinding(Object _bindingComponent, View _root
      , jp.co.zenvanex.skycompass.widget.AssetImageView image
      , android.widget.ImageView badge
      , android.widget.TextView title
      , android.widget.TextView subtitle
      , android.widget.TextView detail
      ) {
    // No observed-field slots are reserved.
    super(_bindingComponent, _root, 0);
    this.image = image;
    this.badge = badge;
    this.title = title;
    this.subtitle = subtitle;
    this.detail = detail;
  }

  public abstract void setLottery(jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse.LotteryResponse lottery);
  public abstract void setActive(boolean active);
  public abstract void setSummary(java.lang.CharSequence summary);
  public static final int DEFAULT_INDEX = 0;

  public static LotteryItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates list_lottery_item. attachToRoot decides whether the row is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.list_lottery_item, root, attachToRoot, null);
  }

  public jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse.LotteryResponse getLottery() {
    return mLottery;
  }

  public java.lang.CharSequence getSummary() {
    return mSummary;
  }
}
