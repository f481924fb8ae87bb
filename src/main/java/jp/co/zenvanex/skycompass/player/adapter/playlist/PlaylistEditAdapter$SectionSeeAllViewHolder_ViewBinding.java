/*
 * Fills in the section title and icon views of a PlaylistEditAdapter.SectionSeeAllViewHolder by id
 * from the row view, and clears them on unbind. Each lookup throws if its id is missing or the
 * view has another type. Unbind nulls its holder reference first, so calling it twice throws
 * IllegalStateException.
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

public class PlaylistEditAdapter$SectionSeeAllViewHolder_ViewBinding implements Unbinder {
  private PlaylistEditAdapter.SectionSeeAllViewHolder target;

  @UiThread
  public PlaylistEditAdapter$SectionSeeAllViewHolder_ViewBinding(
      PlaylistEditAdapter.SectionSeeAllViewHolder target, View source) {
    this.target = target;

    target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.sectionTitle, "field 'mSectionTitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistEditAdapter.SectionSeeAllViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionTitle = null;
    target.icon = null;
  }
}
