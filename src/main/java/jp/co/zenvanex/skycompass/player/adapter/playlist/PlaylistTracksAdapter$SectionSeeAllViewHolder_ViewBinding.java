/*
 * Fills in the section title and the "other" text view of a
 * PlaylistTracksAdapter.SectionSeeAllViewHolder by id, storing the latter in the field seeAll, and
 * clears both on unbind. Each lookup throws if its id is missing or the view has another type, and
 * a second unbind throws because the holder reference is already null.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PlaylistTracksAdapter$SectionSeeAllViewHolder_ViewBinding implements Unbinder {
  private PlaylistTracksAdapter.SectionSeeAllViewHolder target;

  @UiThread
  public PlaylistTracksAdapter$SectionSeeAllViewHolder_ViewBinding(
      PlaylistTracksAdapter.SectionSeeAllViewHolder target, View source) {
    this.target = target;

    target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.sectionTitle, "field 'mSectionTitle'", TextView.class);
    target.seeAll = Utils.findRequiredViewAsType(source, R.id.other, "field 'seeAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistTracksAdapter.SectionSeeAllViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionTitle = null;
    target.seeAll = null;
  }
}
