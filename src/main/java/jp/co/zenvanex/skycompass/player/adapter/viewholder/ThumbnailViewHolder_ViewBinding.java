/*
 * Looks up the six child views of a thumbnail row in source and assigns them to
 * ThumbnailViewHolder's fields, and unbind sets all six back to null. ThumbnailViewHolder's
 * constructor sets the icon image right after binding, so these lookups must succeed first.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.MusicEqualizerAnimationView;

public class ThumbnailViewHolder_ViewBinding implements Unbinder {
  private ThumbnailViewHolder target;

  @UiThread
  public ThumbnailViewHolder_ViewBinding(ThumbnailViewHolder target, View source) {
    this.target = target;

    // A lookup throws if the id is missing or the view is of another type, and the message names
    // the field.
    target.mRowTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mRowTitle'", TextView.class);
    target.mRowDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mRowDescription'", TextView.class);
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetImageView.class);
    target.mIconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'mIconContainer'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mMusicEqualizerAnimationView = Utils.findRequiredViewAsType(source, R.id.equalizer, "field 'mMusicEqualizerAnimationView'", MusicEqualizerAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThumbnailViewHolder target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above rather than nulling
    // the fields twice.
    this.target = null;

    target.mRowTitle = null;
    target.mRowDescription = null;
    target.mThumbnail = null;
    target.mIconContainer = null;
    target.mIcon = null;
    target.mMusicEqualizerAnimationView = null;
  }
}
