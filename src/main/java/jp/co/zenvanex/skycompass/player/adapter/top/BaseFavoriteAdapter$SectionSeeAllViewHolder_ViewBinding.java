/*
 * Connects the section title and "other" link fields of a
 * BaseFavoriteAdapter.SectionSeeAllViewHolder to views found by id in the source view, and unbind
 * sets both back to null. Only one unbind is allowed: the target reference is cleared on the first
 * call, so a second throws IllegalStateException.
 */
package jp.co.zenvanex.skycompass.player.adapter.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class BaseFavoriteAdapter$SectionSeeAllViewHolder_ViewBinding implements Unbinder {
  private BaseFavoriteAdapter.SectionSeeAllViewHolder target;

  @UiThread
  public BaseFavoriteAdapter$SectionSeeAllViewHolder_ViewBinding(
      BaseFavoriteAdapter.SectionSeeAllViewHolder target, View source) {
    this.target = target;

    target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.sectionTitle, "field 'mSectionTitle'", TextView.class);
    target.mOther = Utils.findRequiredViewAsType(source, R.id.other, "field 'mOther'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFavoriteAdapter.SectionSeeAllViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind is caught by the null check.
    this.target = null;

    target.mSectionTitle = null;
    target.mOther = null;
  }
}
