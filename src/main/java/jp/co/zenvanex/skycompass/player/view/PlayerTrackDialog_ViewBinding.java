/*
 * Connects PlayerTrackDialog's view fields to the views in its inflated layout and routes clicks
 * on four of them to the dialog's onClick. The constructor looks up each id in source and assigns
 * the dialog's fields. It keeps its own references to the clickable views, and unbind later clears
 * both sets so the dialog no longer holds the views. Both run on the UI thread, and unbind may run
 * once per binding.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class PlayerTrackDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; nulled first in unbind, which is how a cleared binding is
   * detected.
   */
  private PlayerTrackDialog target;

  /**
   * Clickable views are kept here as well as in the dialog so unbind can still remove their
   * listeners after the dialog's fields are nulled.
   */
  private View viewFavoriteLayout;

  private View viewAddPlaylistLayout;

  private View viewGoToAlbumLayout;

  private View viewButtonCancel;

  @UiThread
  public PlayerTrackDialog_ViewBinding(final PlayerTrackDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another class, with the
    // quoted text naming the field in the message.
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    // Clickable views are found once as plain View, cast for the field, then kept for listener
    // removal; the same local variable is reused for each.
    view = Utils.findRequiredView(source, R.id.favorite_layout, "field 'mFavoriteLayout' and method 'onClick'");
    target.mFavoriteLayout = Utils.castView(view, R.id.favorite_layout, "field 'mFavoriteLayout'", LinearLayout.class);
    viewFavoriteLayout = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a fast
    // double tap reaches onClick once; the view passed on keeps its id for the switch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFavorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'mFavorite'", TextView.class);
    // Dividers are stored as plain View, so no cast is done.
    target.mAddPlaylistDivider = Utils.findRequiredView(source, R.id.add_playlist_divider, "field 'mAddPlaylistDivider'");
    view = Utils.findRequiredView(source, R.id.add_playlist_layout, "field 'mAddPlaylistLayout' and method 'onClick'");
    target.mAddPlaylistLayout = Utils.castView(view, R.id.add_playlist_layout, "field 'mAddPlaylistLayout'", LinearLayout.class);
    viewAddPlaylistLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAddPlaylist = Utils.findRequiredViewAsType(source, R.id.add_playlist, "field 'mAddPlaylist'", TextView.class);
    target.mGoToAlbumDivider = Utils.findRequiredView(source, R.id.go_to_album_divider, "field 'mGoToAlbumDivider'");
    view = Utils.findRequiredView(source, R.id.go_to_album_layout, "field 'mGoToAlbumLayout' and method 'onClick'");
    target.mGoToAlbumLayout = Utils.castView(view, R.id.go_to_album_layout, "field 'mGoToAlbumLayout'", LinearLayout.class);
    viewGoToAlbumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGoToAlbum = Utils.findRequiredViewAsType(source, R.id.go_to_album, "field 'mGoToAlbum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'mButtonCancel' and method 'onClick'");
    target.mButtonCancel = Utils.castView(view, R.id.button_cancel, "field 'mButtonCancel'", Button.class);
    viewButtonCancel = view;
    // The cancel button gets the same handler, and onClick only dismisses for it without calling
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerTrackDialog target = this.target;
    // A second unbind throws, because target is cleared before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field lets the dialog drop its views once they are destroyed.
    target.mThumbnail = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mFavoriteLayout = null;
    target.mFavorite = null;
    target.mAddPlaylistDivider = null;
    target.mAddPlaylistLayout = null;
    target.mAddPlaylist = null;
    target.mGoToAlbumDivider = null;
    target.mGoToAlbumLayout = null;
    target.mGoToAlbum = null;
    target.mButtonCancel = null;

    // Removing the listeners cuts the path from the views to the anonymous handlers, which hold
    // the dialog.
    viewFavoriteLayout.setOnClickListener(null);
    viewFavoriteLayout = null;
    viewAddPlaylistLayout.setOnClickListener(null);
    viewAddPlaylistLayout = null;
    viewGoToAlbumLayout.setOnClickListener(null);
    viewGoToAlbumLayout = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
  }
}
