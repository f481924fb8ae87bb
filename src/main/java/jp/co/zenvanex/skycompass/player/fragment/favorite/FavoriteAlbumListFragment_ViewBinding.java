/*
 * Assigns the recycler view and empty layout of FavoriteAlbumListFragment from the inflated layout
 * by id, and nulls them on unbind.
 */
package jp.co.zenvanex.skycompass.player.fragment.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class FavoriteAlbumListFragment_ViewBinding implements Unbinder {
  private FavoriteAlbumListFragment target;

  @UiThread
  public FavoriteAlbumListFragment_ViewBinding(FavoriteAlbumListFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or has another view type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAlbumListFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the destroyed views.
    target.mRecyclerView = null;
    target.mEmpty = null;
  }
}
