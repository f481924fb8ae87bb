/*
 * Assigns ArchiveStoryActivity's toolbar, app bar and header image from a source view by id, each
 * as a required lookup checked against its expected type. unbind nulls all three fields; the
 * target reference is cleared first, so unbinding twice throws IllegalStateException instead of
 * clearing again.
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

public class ArchiveStoryActivity_ViewBinding implements Unbinder {
  private ArchiveStoryActivity target;

  @UiThread
  public ArchiveStoryActivity_ViewBinding(ArchiveStoryActivity target, View source) {
    this.target = target;

    // Required lookups: the layout must supply tool_bar, app_bar and header_image with these
    // types.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveStoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBar = null;
    target.mHeaderImage = null;
  }
}
