/*
 * Fills the dialog's two text fields from the layout and sends clicks on button_ok, through a
 * debouncing listener, to the dialog's no-argument onClick. unbind clears both fields, detaches
 * the listener and throws if run a second time.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PosterCheckInRewardDialog_ViewBinding implements Unbinder {
  private PosterCheckInRewardDialog target;

  private View viewButtonOk;

  @UiThread
  public PosterCheckInRewardDialog_ViewBinding(final PosterCheckInRewardDialog target,
      View source) {
    this.target = target;

    View view;
    target.mEventNameTitle = Utils.findRequiredViewAsType(source, R.id.event_name_title, "field 'mEventNameTitle'", TextView.class);
    target.mEventAreaName = Utils.findRequiredViewAsType(source, R.id.event_area_name, "field 'mEventAreaName'", TextView.class);
    // The button is kept in a field only so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onClick'");
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because the dialog's onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterCheckInRewardDialog target = this.target;
    // target is read into a local before the field is nulled, so the dialog's fields can still be
    // cleared below; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventNameTitle = null;
    target.mEventAreaName = null;

    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
