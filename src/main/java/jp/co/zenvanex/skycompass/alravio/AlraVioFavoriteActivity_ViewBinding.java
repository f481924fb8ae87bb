/*
 * Looks up the favorite screen's views in a given root view and stores them in the target
 * activity's fields, then nulls those fields on unbind. Binding runs once in the constructor on
 * the UI thread, and unbind works only once: a second call throws.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class AlraVioFavoriteActivity_ViewBinding implements Unbinder {
  private AlraVioFavoriteActivity target;

  @UiThread
  public AlraVioFavoriteActivity_ViewBinding(AlraVioFavoriteActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is missing or the view has
    // another type, so no field is left null after construction.
    target.mUnderMenu = Utils.findRequiredViewAsType(source, R.id.under_menu, "field 'mUnderMenu'", FrameLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.favorite_name_edit, "field 'mEditText'", EditText.class);
    // Array order follows the listed ids: indexes 0 to 4 are favorite slots 1 to 5 and index 5 is
    // the current layout.
    target.mCreateThumbnails = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_1, "field 'mCreateThumbnails'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_2, "field 'mCreateThumbnails'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_3, "field 'mCreateThumbnails'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_4, "field 'mCreateThumbnails'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_5, "field 'mCreateThumbnails'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.current_layout, "field 'mCreateThumbnails'", CreateThumbnail.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AlraVioFavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the member first makes any later unbind fail at the check above.
    this.target = null;

    target.mUnderMenu = null;
    target.mEditText = null;
    target.mCreateThumbnails = null;
  }
}
