/*
 * Binds ArchiveOrderDialog's option ListView from the dialog layout by id, as a required lookup.
 * unbind clears the field and throws if called a second time.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveOrderDialog_ViewBinding implements Unbinder {
  private ArchiveOrderDialog target;

  @UiThread
  public ArchiveOrderDialog_ViewBinding(ArchiveOrderDialog target, View source) {
    this.target = target;

    target.mOrdersListView = Utils.findRequiredViewAsType(source, R.id.orders, "field 'mOrdersListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveOrderDialog target = this.target;
    // A repeated unbind throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrdersListView = null;
  }
}
