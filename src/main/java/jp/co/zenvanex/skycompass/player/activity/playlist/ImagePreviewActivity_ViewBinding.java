/*
 * Assigns the image preview screen's pager and drag-dismiss frame from a root view to the
 * activity's fields, and unbind nulls them again. Both lookups are required, so either a missing
 * id or a wrong view type throws.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.view.ElasticDragDismissFrameLayout;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mDraggableFrame = Utils.findRequiredViewAsType(source, R.id.draggable_frame, "field 'mDraggableFrame'", ElasticDragDismissFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are reset, so a second unbind fails at the check above.
    this.target = null;

    target.mPager = null;
    target.mDraggableFrame = null;
  }
}
