/*
 * Binds a progress bar, a cover view and a message TextView from an inflated layout into an
 * UnTouchableView's fields, and clears them on unbind.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class UnTouchableView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private UnTouchableView target;

  @UiThread
  public UnTouchableView_ViewBinding(UnTouchableView target, View source) {
    this.target = target;

    // Each required lookup throws at construction if its id is absent from source, naming the
    // field.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mUnTouchable = Utils.findRequiredView(source, R.id.un_touchable, "field 'mUnTouchable'");
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnTouchableView target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mUnTouchable = null;
    target.mMessage = null;
  }
}
