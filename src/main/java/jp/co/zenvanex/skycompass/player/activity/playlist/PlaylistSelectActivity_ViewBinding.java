/*
 * Assigns the playlist selection screen's RecyclerView from a root view to the activity's field,
 * and unbind nulls it again.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PlaylistSelectActivity_ViewBinding implements Unbinder {
  private PlaylistSelectActivity target;

  @UiThread
  public PlaylistSelectActivity_ViewBinding(PlaylistSelectActivity target, View source) {
    // Kept so that unbind can reach the activity. Null means the binding is already released.
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistSelectActivity target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
