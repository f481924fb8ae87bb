/*
 * Fills a grid cell's view holder with its three child views: the image, the rarity badge and the
 * selection overlay. The lookups and the later clearing touch the same three fields. unbind nulls
 * the holder reference first, which turns any later call into an exception.
 */
package jp.co.zenvanex.skycompass.alravio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView;

public class SelectableGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectableGridAdapter.ViewHolder target;

  @UiThread
  public SelectableGridAdapter$ViewHolder_ViewBinding(SelectableGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type. A constructed binding
    // therefore leaves all three holder fields non-null.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ProgressAssetImageView.class);
    target.mRarity = Utils.findRequiredViewAsType(source, R.id.rarity, "field 'mRarity'", ImageView.class);
    target.mChoiceSelected = Utils.findRequiredViewAsType(source, R.id.choice_selected, "field 'mChoiceSelected'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectableGridAdapter.ViewHolder target = this.target;
    // target is null only after a previous unbind, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mRarity = null;
    target.mChoiceSelected = null;
  }
}
