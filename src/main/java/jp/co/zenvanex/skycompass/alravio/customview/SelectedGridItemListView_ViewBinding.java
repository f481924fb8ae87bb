/*
 * Binds the list view's confirm button and its four selected-item slots, and clears them on
 * unbind. The slots are gathered into one list, so code in the view can index them instead of
 * using four fields. unbind nulls the button, the list and this binding's reference, and may be
 * called once.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class SelectedGridItemListView_ViewBinding implements Unbinder {
  private SelectedGridItemListView target;

  @UiThread
  public SelectedGridItemListView_ViewBinding(SelectedGridItemListView target, View source) {
    this.target = target;

    target.mButtonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'mButtonOk'", LinearLayout.class);
    // Slot order follows the ids: index 0 is choice_item_1 and index 3 is choice_item_4. Every
    // lookup is required, so the list always has four non-null entries or construction throws.
    target.mSelectedItems = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.choice_item_1, "field 'mSelectedItems'", SelectedGridItemView.class),
        Utils.findRequiredViewAsType(source, R.id.choice_item_2, "field 'mSelectedItems'", SelectedGridItemView.class),
        Utils.findRequiredViewAsType(source, R.id.choice_item_3, "field 'mSelectedItems'", SelectedGridItemView.class),
        Utils.findRequiredViewAsType(source, R.id.choice_item_4, "field 'mSelectedItems'", SelectedGridItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedGridItemListView target = this.target;
    // Because target is nulled just below, a repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonOk = null;
    target.mSelectedItems = null;
  }
}
