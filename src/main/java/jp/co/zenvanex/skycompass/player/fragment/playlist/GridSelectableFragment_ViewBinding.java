/*
 * Connects the grid fragment to its RecyclerView by looking it up by id in the inflated layout. A
 * missing view or one of the wrong type fails at bind time. unbind clears the field, and a second
 * call throws IllegalStateException because the target reference is already cleared.
 */
package jp.co.zenvanex.skycompass.player.fragment.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class GridSelectableFragment_ViewBinding implements Unbinder {
  private GridSelectableFragment target;

  @UiThread
  public GridSelectableFragment_ViewBinding(GridSelectableFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridSelectableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
