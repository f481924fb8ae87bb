/*
 * Binds the layout selection screen's name field, under-menu and six thumbnail views into the
 * activity, and clears them on unbind. Construct it on the UI thread; unbind succeeds only once.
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

public class AlraVioSelectLayoutActivity_ViewBinding implements Unbinder {
  private AlraVioSelectLayoutActivity target;

  @UiThread
  public AlraVioSelectLayoutActivity_ViewBinding(AlraVioSelectLayoutActivity target,
      View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.favorite_name_edit, "field 'mEditText'", EditText.class);
    // Uses the same ids as the favorite screen's binding, favorite_name_edit and under_menu, but
    // stores the menu in a field with a different name.
    target.mUnderMenuEditName = Utils.findRequiredViewAsType(source, R.id.under_menu, "field 'mUnderMenuEditName'", FrameLayout.class);
    // Array order follows the ids: index 0 is the preset layout and indexes 1 to 5 are favorite
    // slots 1 to 5. On the favorite screen, by contrast, the extra slot comes last.
    target.mThumbnailView = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.preset_layout, "field 'mThumbnailView'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_1, "field 'mThumbnailView'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_2, "field 'mThumbnailView'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_3, "field 'mThumbnailView'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_4, "field 'mThumbnailView'", CreateThumbnail.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_layout_5, "field 'mThumbnailView'", CreateThumbnail.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AlraVioSelectLayoutActivity target = this.target;
    // Throws when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mUnderMenuEditName = null;
    target.mThumbnailView = null;
  }
}
