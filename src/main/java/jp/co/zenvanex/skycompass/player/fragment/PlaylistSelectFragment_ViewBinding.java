/*
 * Wires PlaylistSelectFragment's three menu views to onViewClicked through debouncing click
 * listeners, and binds no fields. findRequiredView fails in the constructor if any of album,
 * favorite_album or favorite_track is missing. The views are kept so unbind can detach their
 * listeners.
 */
package jp.co.zenvanex.skycompass.player.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PlaylistSelectFragment_ViewBinding implements Unbinder {
  private PlaylistSelectFragment target;

  private View albumView;

  private View favoriteAlbumView;

  private View favoriteTrackView;

  @UiThread
  public PlaylistSelectFragment_ViewBinding(final PlaylistSelectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.album, "method 'onViewClicked'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_album, "method 'onViewClicked'");
    favoriteAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_track, "method 'onViewClicked'");
    favoriteTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears target before touching the views, so a second call throws here and never reaches the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listeners drops their closures, which hold the fragment.
    albumView.setOnClickListener(null);
    albumView = null;
    favoriteAlbumView.setOnClickListener(null);
    favoriteAlbumView = null;
    favoriteTrackView.setOnClickListener(null);
    favoriteTrackView = null;
  }
}
