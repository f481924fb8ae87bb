/*
 * Looks up the six child views of a numbered row in source and assigns them to NumberViewHolder's
 * fields, and unbind sets all six back to null. The holder's constructor sets the icon image and
 * the container visibility right after binding, so these lookups must succeed first.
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
import jp.co.zenvanex.skycompass.widget.MusicEqualizerAnimationView;

public class NumberViewHolder_ViewBinding implements Unbinder {
  private NumberViewHolder target;

  @UiThread
  public NumberViewHolder_ViewBinding(NumberViewHolder target, View source) {
    this.target = target;

    // Any missing id or wrongly typed view throws, with the field name in the message.
    target.mRowTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mRowTitle'", TextView.class);
    target.mRowDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mRowDescription'", TextView.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNo'", TextView.class);
    target.mIconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'mIconContainer'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // The equalizer is looked up as MusicEqualizerAnimationView, so the layout's view with that id
    // must be of that type.
    target.mMusicEqualizerAnimationView = Utils.findRequiredViewAsType(source, R.id.equalizer, "field 'mMusicEqualizerAnimationView'", MusicEqualizerAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at the check above instead of
    // repeating the work.
    this.target = null;

    target.mRowTitle = null;
    target.mRowDescription = null;
    target.mNo = null;
    target.mIconContainer = null;
    target.mIcon = null;
    target.mMusicEqualizerAnimationView = null;
  }
}
