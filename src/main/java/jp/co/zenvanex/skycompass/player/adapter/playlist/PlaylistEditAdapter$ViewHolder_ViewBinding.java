/*
 * Fills in the thumbnail, drag handle, title and description views of a
 * PlaylistEditAdapter.ViewHolder by id from the inflated track row, and sets them back to null on
 * unbind. Each lookup throws if its id is missing or the view has another type.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class PlaylistEditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaylistEditAdapter.ViewHolder target;

  @UiThread
  public PlaylistEditAdapter$ViewHolder_ViewBinding(PlaylistEditAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetImageView.class);
    target.mHandle = Utils.findRequiredViewAsType(source, R.id.handle, "field 'mHandle'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistEditAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a repeated unbind throw rather than clear the
    // fields a second time.
    this.target = null;

    target.mThumbnail = null;
    target.mHandle = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
