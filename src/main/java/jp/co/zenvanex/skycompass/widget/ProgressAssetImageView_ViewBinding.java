/*
 * Fills a ProgressAssetImageView's image and progress-bar fields from a source view and clears
 * them again in unbind(). No listeners are set, so binding and unbinding touch only these two
 * fields, and a second unbind() throws.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ProgressAssetImageView_ViewBinding implements Unbinder {
  private ProgressAssetImageView target;

  @UiThread
  public ProgressAssetImageView_ViewBinding(ProgressAssetImageView target, View source) {
    this.target = target;

    // Both lookups fail at bind time if the source lacks the id or holds a view of a different
    // type.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_asset, "field 'mImage'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressAssetImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mProgressBar = null;
  }
}
