/*
 * Looks up the list view and the empty view in the inflated layout and stores them in
 * PlaylistAlbumTrackListFragment's fields. unbind clears those fields again and may run once per
 * binding; a second call throws.
 */
package jp.co.zenvanex.skycompass.player.fragment.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PlaylistAlbumTrackListFragment_ViewBinding implements Unbinder {
  private PlaylistAlbumTrackListFragment target;

  @UiThread
  public PlaylistAlbumTrackListFragment_ViewBinding(PlaylistAlbumTrackListFragment target,
                                                    View source) {
    this.target = target;

    // Throws an exception naming the quoted field if the id is missing or the view is of another
    // class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.player_audio_album_only_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistAlbumTrackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
  }
}
