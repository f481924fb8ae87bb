/*
 * Fills the dialog's message field from the layout and sends button_ok clicks, through a
 * debouncing listener, to the dialog's no-argument onClick. unbind clears the field and detaches
 * the listener, and throws if it is called again.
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

public class PosterErrorDialog_ViewBinding implements Unbinder {
  private PosterErrorDialog target;

  private View viewButtonOk;

  @UiThread
  public PosterErrorDialog_ViewBinding(final PosterErrorDialog target, View source) {
    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.popup_message, "field 'mMessage'", TextView.class);
    // Both ids must be present in the inflated layout, or the lookup throws with the quoted member
    // name.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onClick'");
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterErrorDialog target = this.target;
    // The local copy lets the field be nulled first while mMessage is still cleared through it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
