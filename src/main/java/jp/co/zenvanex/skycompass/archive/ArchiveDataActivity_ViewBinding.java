/*
 * Binds ArchiveDataActivity's toolbar, app bar and header image by id and type when given a root
 * view. All three are required, so binding fails if any is missing or has the wrong type. unbind
 * nulls the fields and releases the activity reference.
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

public class ArchiveDataActivity_ViewBinding implements Unbinder {
  private ArchiveDataActivity target;

  @UiThread
  public ArchiveDataActivity_ViewBinding(ArchiveDataActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveDataActivity target = this.target;
    // After the first unbind target is null, so calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBar = null;
    target.mHeaderImage = null;
  }
}
