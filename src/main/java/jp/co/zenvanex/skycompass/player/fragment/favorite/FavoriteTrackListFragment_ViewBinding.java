/*
 * Connects the favorites fragment to its list and empty-state views by looking them up by id in
 * the inflated layout. A missing view or one of the wrong type fails at bind time. unbind clears
 * both fields, and it may run only once.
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

public class FavoriteTrackListFragment_ViewBinding implements Unbinder {
  private FavoriteTrackListFragment target;

  @UiThread
  public FavoriteTrackListFragment_ViewBinding(FavoriteTrackListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.player_audio_album_only_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteTrackListFragment target = this.target;
    // The target reference is cleared first, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
  }
}
