/*
 * Wires CheckInActivity's header image and toolbar fields to views found under a given root, and
 * clears them again later. The constructor throws if either id is missing or holds a view of
 * another type. unbind must run only once, since a second call finds no target and throws.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target, View source) {
    this.target = target;

    target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'mHeaderImageView'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImageView = null;
    target.mToolBar = null;
  }
}
