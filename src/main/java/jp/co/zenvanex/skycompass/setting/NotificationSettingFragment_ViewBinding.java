/*
 * Connects the two notification list fields to their LinearLayout views in the inflated layout and
 * nulls them on unbind. A missing ID, or a view of another class, fails at bind time with an error
 * naming the field.
 */
package jp.co.zenvanex.skycompass.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class NotificationSettingFragment_ViewBinding implements Unbinder {
  private NotificationSettingFragment target;

  @UiThread
  public NotificationSettingFragment_ViewBinding(NotificationSettingFragment target, View source) {
    this.target = target;

    target.mLayoutListSchedule = Utils.findRequiredViewAsType(source, R.id.notification_list_schedule, "field 'mLayoutListSchedule'", LinearLayout.class);
    target.mLayoutListOther = Utils.findRequiredViewAsType(source, R.id.notification_list_other, "field 'mLayoutListOther'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingFragment target = this.target;
    // Nulling target first makes unbind one-shot; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutListSchedule = null;
    target.mLayoutListOther = null;
  }
}
