/*
 * Connects a selected-item view to its seven child views: the frame, index text, thumbnail, rarity
 * badge, border, delete button and name. The constructor resolves each id against source and
 * stores it in the matching field. unbind nulls those same seven fields after dropping the
 * binding's reference. The view can thus keep its children only between construction and unbind,
 * and a second unbind fails.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView;

public class SelectedGridItemView_ViewBinding implements Unbinder {
  private SelectedGridItemView target;

  @UiThread
  public SelectedGridItemView_ViewBinding(SelectedGridItemView target, View source) {
    this.target = target;

    // Every lookup below is required: a missing id or a view of another class throws at once,
    // naming the field in the message. A partly built binding never reaches the caller.
    target.mSelectedItemView = Utils.findRequiredViewAsType(source, R.id.selected_item_view, "field 'mSelectedItemView'", FrameLayout.class);
    target.mItemIndexText = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'mItemIndexText'", TextView.class);
    // The thumbnail is cast to the app's ProgressAssetImageView, so the layout must use that class
    // for the thumbnail id.
    target.mThumbnailImage = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnailImage'", ProgressAssetImageView.class);
    target.mRarityImage = Utils.findRequiredViewAsType(source, R.id.rarity, "field 'mRarityImage'", ImageView.class);
    target.mBolderLine = Utils.findRequiredViewAsType(source, R.id.bolder_line, "field 'mBolderLine'", FrameLayout.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'mDeleteButton'", Button.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedGridItemView target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes the binding unusable before the view's fields are
    // cleared.
    this.target = null;

    target.mSelectedItemView = null;
    target.mItemIndexText = null;
    target.mThumbnailImage = null;
    target.mRarityImage = null;
    target.mBolderLine = null;
    target.mDeleteButton = null;
    target.mItemName = null;
  }
}
