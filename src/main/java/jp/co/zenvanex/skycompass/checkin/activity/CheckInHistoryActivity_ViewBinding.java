/*
 * Points CheckInHistoryActivity's toolbar and tab layout fields at views under the source root,
 * and nulls them in unbind. Each lookup throws when its view id is absent or the view has a
 * different type.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class CheckInHistoryActivity_ViewBinding implements Unbinder {
  private CheckInHistoryActivity target;

  @UiThread
  public CheckInHistoryActivity_ViewBinding(CheckInHistoryActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the null check and throws
    // instead of running twice.
    this.target = null;

    target.mToolBar = null;
    target.mTabLayout = null;
  }
}
