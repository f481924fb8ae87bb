/*
 * Binds the single text view of LicenseFragment by resource ID and sets it back to null on unbind.
 */
package jp.co.zenvanex.skycompass.submenu;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class LicenseFragment_ViewBinding implements Unbinder {
  private LicenseFragment target;

  @UiThread
  public LicenseFragment_ViewBinding(LicenseFragment target, View source) {
    this.target = target;

    // Fails at bind time if text_view is missing from the layout or is not a TextView.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseFragment target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
