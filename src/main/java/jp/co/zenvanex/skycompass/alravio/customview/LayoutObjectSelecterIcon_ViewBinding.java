/*
 * Binds the icon slot's image and border views to its fields and clears them on unbind. After the
 * one allowed unbind the binding holds no reference to the view.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class LayoutObjectSelecterIcon_ViewBinding implements Unbinder {
  private LayoutObjectSelecterIcon target;

  @UiThread
  public LayoutObjectSelecterIcon_ViewBinding(LayoutObjectSelecterIcon target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, so both fields are set once construction
    // returns.
    target.mIconImage = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'mIconImage'", ImageView.class);
    target.mBolderLine = Utils.findRequiredViewAsType(source, R.id.bolder_line, "field 'mBolderLine'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayoutObjectSelecterIcon target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImage = null;
    target.mBolderLine = null;
  }
}
