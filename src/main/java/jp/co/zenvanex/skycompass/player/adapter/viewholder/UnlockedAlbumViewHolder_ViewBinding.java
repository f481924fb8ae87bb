/*
 * Adds the lookup of the full image to the album row binding and clears it again on unbind.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class UnlockedAlbumViewHolder_ViewBinding extends AlbumViewHolder_ViewBinding {
  private UnlockedAlbumViewHolder target;

  @UiThread
  public UnlockedAlbumViewHolder_ViewBinding(UnlockedAlbumViewHolder target, View source) {
    // The base binding runs first and fills the title, description and thumbnail fields.
    super(target, source);

    this.target = target;

    target.mFullImage = Utils.findRequiredViewAsType(source, R.id.full, "field 'mFullImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    UnlockedAlbumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullImage = null;

    // The base unbind runs last and clears the base fields through its own target.
    super.unbind();
  }
}
