/*
 * Binds the object layer's overlay frame, blue overlay edit view, edit menu and six object image
 * views into the target, and nulls them on unbind. Binding runs once on the UI thread, and unbind
 * can succeed only once.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage;
import jp.co.zenvanex.skycompass.alravio.customview.CustomEditView;

public class LayoutObjectLayer_ViewBinding implements Unbinder {
  private LayoutObjectLayer target;

  @UiThread
  public LayoutObjectLayer_ViewBinding(LayoutObjectLayer target, View source) {
    this.target = target;

    // Every lookup is required and throws with the quoted field name on a missing id or a view of
    // another type.
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.overlay_layer, "field 'mOverlayView'", FrameLayout.class);
    target.mBlueOverlayView = Utils.findRequiredViewAsType(source, R.id.blue_overlay_view, "field 'mBlueOverlayView'", CustomEditView.class);
    target.mEditMenuView = Utils.findRequiredViewAsType(source, R.id.edit_menu, "field 'mEditMenuView'", EditMenuButtonChara.class);
    // The list order is fixed by the ids: character views 1 to 4 at indexes 0 to 3 and stamp views
    // 1 and 2 at indexes 4 and 5, all typed as CustomCharaImage.
    target.mObjectViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.chara_image_view_1, "field 'mObjectViewList'", CustomCharaImage.class), 
        Utils.findRequiredViewAsType(source, R.id.chara_image_view_2, "field 'mObjectViewList'", CustomCharaImage.class), 
        Utils.findRequiredViewAsType(source, R.id.chara_image_view_3, "field 'mObjectViewList'", CustomCharaImage.class), 
        Utils.findRequiredViewAsType(source, R.id.chara_image_view_4, "field 'mObjectViewList'", CustomCharaImage.class), 
        Utils.findRequiredViewAsType(source, R.id.stamp_image_view_1, "field 'mObjectViewList'", CustomCharaImage.class), 
        Utils.findRequiredViewAsType(source, R.id.stamp_image_view_2, "field 'mObjectViewList'", CustomCharaImage.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LayoutObjectLayer target = this.target;
    // A repeated unbind throws here because the first call already nulled the member.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlayView = null;
    target.mBlueOverlayView = null;
    target.mEditMenuView = null;
    target.mObjectViewList = null;
  }
}
