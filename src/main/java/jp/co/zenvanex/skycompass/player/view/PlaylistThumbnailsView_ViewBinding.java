/*
 * Binds PlaylistThumbnailsView's six view fields (four thumbnail slots, a single thumbnail and the
 * album jacket container) to views found in source, and clears them again in unbind. No click
 * handlers are attached, so unbind has only fields to clear and keeps no view references of its
 * own.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class PlaylistThumbnailsView_ViewBinding implements Unbinder {
  private PlaylistThumbnailsView target;

  @UiThread
  public PlaylistThumbnailsView_ViewBinding(PlaylistThumbnailsView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // naming the field in the message.
    target.mThumbnail1 = Utils.findRequiredViewAsType(source, R.id.thumbnail1, "field 'mThumbnail1'", AssetImageView.class);
    target.mThumbnail2 = Utils.findRequiredViewAsType(source, R.id.thumbnail2, "field 'mThumbnail2'", AssetImageView.class);
    target.mThumbnail3 = Utils.findRequiredViewAsType(source, R.id.thumbnail3, "field 'mThumbnail3'", AssetImageView.class);
    target.mThumbnail4 = Utils.findRequiredViewAsType(source, R.id.thumbnail4, "field 'mThumbnail4'", AssetImageView.class);
    target.mSingleThumbnail = Utils.findRequiredViewAsType(source, R.id.single_thumbnail, "field 'mSingleThumbnail'", AssetImageView.class);
    target.mAlbumJacketContainer = Utils.findRequiredViewAsType(source, R.id.album_jacket_container, "field 'mAlbumJacketContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistThumbnailsView target = this.target;
    // Throws on a second unbind, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbnail1 = null;
    target.mThumbnail2 = null;
    target.mThumbnail3 = null;
    target.mThumbnail4 = null;
    target.mSingleThumbnail = null;
    target.mAlbumJacketContainer = null;
  }
}
