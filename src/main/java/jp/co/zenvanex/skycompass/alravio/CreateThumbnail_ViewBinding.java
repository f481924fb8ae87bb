/*
 * Binds a thumbnail's background image view into CreateThumbnail.mBg and clears it on unbind;
 * ButterKnife.bind in CreateThumbnail.initViews creates it.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class CreateThumbnail_ViewBinding implements Unbinder {
  private CreateThumbnail target;

  @UiThread
  public CreateThumbnail_ViewBinding(CreateThumbnail target, View source) {
    this.target = target;

    // Throws, naming mBg, if R.id.bg is missing or is not an AssetImageView.
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", AssetImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateThumbnail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg = null;
  }
}
