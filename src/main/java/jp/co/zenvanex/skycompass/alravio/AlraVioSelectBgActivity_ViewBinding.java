/*
 * Binds the background selection screen's item list view into its activity field and clears it on
 * unbind.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView;

public class AlraVioSelectBgActivity_ViewBinding implements Unbinder {
  private AlraVioSelectBgActivity target;

  @UiThread
  public AlraVioSelectBgActivity_ViewBinding(AlraVioSelectBgActivity target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this id or the view is not the expected list
    // type.
    target.mSelectedItemListView = Utils.findRequiredViewAsType(source, R.id.selected_bg_list_view, "field 'mSelectedItemListView'", SelectedGridItemListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlraVioSelectBgActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedItemListView = null;
  }
}
