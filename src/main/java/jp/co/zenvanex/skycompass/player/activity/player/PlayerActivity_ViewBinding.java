/*
 * Assigns the player screen's toolbar and drag-dismiss frame from a root view to the activity's
 * fields. Unbind nulls both fields and may be called only once.
 */
package jp.co.zenvanex.skycompass.player.activity.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.view.ElasticDragDismissFrameLayout;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    // Kept only so that unbind can reach the activity. A null value marks the bindings as cleared.
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mDraggableFrame = Utils.findRequiredViewAsType(source, R.id.draggable_frame, "field 'mDraggableFrame'", ElasticDragDismissFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // A repeated unbind is rejected with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mDraggableFrame = null;
  }
}
