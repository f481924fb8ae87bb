/*
 * Fills AlbumTrackListFragment's RecyclerView field from the inflated view and clears it on
 * unbind. A missing view or a view of the wrong type makes the constructor fail.
 */
package jp.co.zenvanex.skycompass.player.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class AlbumTrackListFragment_ViewBinding implements Unbinder {
  private AlbumTrackListFragment target;

  @UiThread
  public AlbumTrackListFragment_ViewBinding(AlbumTrackListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumTrackListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
