/*
 * Binds the character selection screen's view pager and selected-item list into the activity and
 * clears both on unbind.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView;

public class AlraVioSelectCharaActivity_ViewBinding implements Unbinder {
  private AlraVioSelectCharaActivity target;

  @UiThread
  public AlraVioSelectCharaActivity_ViewBinding(AlraVioSelectCharaActivity target,
      View source) {
    this.target = target;

    // Both lookups are required: a missing id or a wrong view type throws with the quoted field
    // name.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.selet_character_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSelectedItemListView = Utils.findRequiredViewAsType(source, R.id.selected_character_list_view, "field 'mSelectedItemListView'", SelectedGridItemListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlraVioSelectCharaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the member first turns a repeated unbind into an IllegalStateException instead of a
    // silent no-op.
    this.target = null;

    target.mViewPager = null;
    target.mSelectedItemListView = null;
  }
}
