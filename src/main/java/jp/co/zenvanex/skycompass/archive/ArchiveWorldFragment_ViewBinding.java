/*
 * Attaches the fragment's recycler view and its empty-list text to its fields from the inflated
 * root view, and nulls them on unbind. Both views are required, so a missing id or a wrong type
 * fails the lookup.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveWorldFragment_ViewBinding implements Unbinder {
  private ArchiveWorldFragment target;

  @UiThread
  public ArchiveWorldFragment_ViewBinding(ArchiveWorldFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyElement = Utils.findRequiredViewAsType(source, R.id.empty_element, "field 'mEmptyElement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveWorldFragment target = this.target;
    // target is cleared first, so any further unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyElement = null;
  }
}
