/*
 * Binds ArchiveGalleryActivity's toolbar, app bar and header image by id and type when given a
 * root view. All three lookups are required, so binding fails if any view is missing or has the
 * wrong type. unbind nulls them and releases the activity reference.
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

public class ArchiveGalleryActivity_ViewBinding implements Unbinder {
  private ArchiveGalleryActivity target;

  @UiThread
  public ArchiveGalleryActivity_ViewBinding(ArchiveGalleryActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveGalleryActivity target = this.target;
    // The cleared target makes a repeated unbind throw rather than act twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBar = null;
    target.mHeaderImage = null;
  }
}
