/*
 * Fills EventCheckInDetailActivity's container and toolbar from the source view, and empties them
 * on unbind. Both lookups are required, so a layout lacking either id makes the constructor throw.
 * unbind may run only once per binding.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class EventCheckInDetailActivity_ViewBinding implements Unbinder {
  private EventCheckInDetailActivity target;

  @UiThread
  public EventCheckInDetailActivity_ViewBinding(EventCheckInDetailActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the fields be cleared after the member has already been
    // nulled.
    EventCheckInDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mToolbar = null;
  }
}
