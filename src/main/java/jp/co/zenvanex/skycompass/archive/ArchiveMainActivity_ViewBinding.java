/*
 * Binds ArchiveMainActivity's toolbar, app bar and header image from the given view by id. All
 * three lookups are required, so a layout missing any of them fails at bind time. unbind clears
 * the fields and throws if called again after the target is gone.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveMainActivity_ViewBinding implements Unbinder {
  private ArchiveMainActivity target;

  @UiThread
  public ArchiveMainActivity_ViewBinding(ArchiveMainActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveMainActivity target = this.target;
    // The target is cleared first, so a repeated call is detected here and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBar = null;
    target.mHeaderImage = null;
  }
}
