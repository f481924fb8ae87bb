/*
 * Binds the main editing screen's views into the target activity's fields and nulls them all on
 * unbind. These views are the footer, control box, back button, progress bar, background and
 * object layers, and six selector icons. Binding happens once in the constructor on the UI thread,
 * and unbind throws if the target was already cleared.
 */
package jp.co.zenvanex.skycompass.alravio;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.customview.LayoutObjectSelecterIcon;

public class AlraVioMainActivity_ViewBinding implements Unbinder {
  private AlraVioMainActivity target;

  @UiThread
  public AlraVioMainActivity_ViewBinding(AlraVioMainActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is absent or the view is
    // not of the requested type.
    target.mLayerFooter = Utils.findRequiredViewAsType(source, R.id.home_customize_footer, "field 'mLayerFooter'", ViewLayerFooter.class);
    target.mControlBox = Utils.findRequiredViewAsType(source, R.id.control_icon_box, "field 'mControlBox'", LinearLayout.class);
    target.mFooterLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'mFooterLayout'", LinearLayout.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.select_item_back, "field 'mBackButton'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.home_customizem_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mLayerBg = Utils.findRequiredViewAsType(source, R.id.layer_bg, "field 'mLayerBg'", ViewLayerBg.class);
    target.mObjectLayer = Utils.findRequiredViewAsType(source, R.id.object_layer, "field 'mObjectLayer'", LayoutObjectLayer.class);
    // The list keeps the listed order: character icons 1 to 4 at indexes 0 to 3, then stamp icons
    // 1 and 2 at indexes 4 and 5. Null entries would be dropped, but required lookups throw rather
    // than return null, so the list holds all six icons.
    target.mSelecterIcons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.character_selecter_icon_1, "field 'mSelecterIcons'", LayoutObjectSelecterIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.character_selecter_icon_2, "field 'mSelecterIcons'", LayoutObjectSelecterIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.character_selecter_icon_3, "field 'mSelecterIcons'", LayoutObjectSelecterIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.character_selecter_icon_4, "field 'mSelecterIcons'", LayoutObjectSelecterIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.stamp_selecter_icon_1, "field 'mSelecterIcons'", LayoutObjectSelecterIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.stamp_selecter_icon_2, "field 'mSelecterIcons'", LayoutObjectSelecterIcon.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so its fields can still be cleared after the member
    // reference is set to null.
    AlraVioMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayerFooter = null;
    target.mControlBox = null;
    target.mFooterLayout = null;
    target.mBackButton = null;
    target.mProgressBar = null;
    target.mLayerBg = null;
    target.mObjectLayer = null;
    target.mSelecterIcons = null;
  }
}
