/*
 * Binds the fragment's recycler view from the inflated layout and releases it again. The
 * constructor looks up the view under source and stores it in the fragment's field. unbind then
 * nulls both that field and this binding's own reference, so unbind can succeed only once per
 * binding.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class SelectableGridFragment_ViewBinding implements Unbinder {
  private SelectableGridFragment target;

  @UiThread
  public SelectableGridFragment_ViewBinding(SelectableGridFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, so a
    // successful constructor always leaves mRecyclerView non-null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectableGridFragment target = this.target;
    // Clearing target below makes any second unbind reach this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
