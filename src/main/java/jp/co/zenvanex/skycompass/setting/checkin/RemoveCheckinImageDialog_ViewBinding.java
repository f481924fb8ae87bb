/*
 * Binds the four views of RemoveCheckinImageDialog by resource ID when constructed, and sets those
 * fields back to null on unbind.
 */
package jp.co.zenvanex.skycompass.setting.checkin;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class RemoveCheckinImageDialog_ViewBinding implements Unbinder {
  private RemoveCheckinImageDialog target;

  @UiThread
  public RemoveCheckinImageDialog_ViewBinding(RemoveCheckinImageDialog target, View source) {
    this.target = target;

    // Each lookup fails at bind time, naming the field, if the view is absent from the layout or
    // is not of the expected class.
    target.mCheckinImage = Utils.findRequiredViewAsType(source, R.id.checkin_image, "field 'mCheckinImage'", ImageView.class);
    target.mEventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'mEventName'", TextView.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'mButtonCancel'", Button.class);
    target.mButtonDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'mButtonDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveCheckinImageDialog target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckinImage = null;
    target.mEventName = null;
    target.mButtonCancel = null;
    target.mButtonDelete = null;
  }
}
