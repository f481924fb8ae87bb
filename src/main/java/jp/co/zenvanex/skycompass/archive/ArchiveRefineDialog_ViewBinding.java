/*
 * Assigns ArchiveRefineDialog's refines layout and refines container from the dialog root by id,
 * using required lookups, so the dialog layout has to contain both ids. unbind nulls the two
 * fields and may run only once per binding; a repeated call throws IllegalStateException.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveRefineDialog_ViewBinding implements Unbinder {
  private ArchiveRefineDialog target;

  @UiThread
  public ArchiveRefineDialog_ViewBinding(ArchiveRefineDialog target, View source) {
    this.target = target;

    // The lookup also checks the view's type, so refines must be a LinearLayout for the cast to
    // hold.
    target.mRefinesLayout = Utils.findRequiredViewAsType(source, R.id.refines, "field 'mRefinesLayout'", LinearLayout.class);
    target.mRefinesContainer = Utils.findRequiredView(source, R.id.refines_container, "field 'mRefinesContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveRefineDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefinesLayout = null;
    target.mRefinesContainer = null;
  }
}
