/*
 * Connects the image and message fields of a BaseFavoriteAdapter.EmptyViewHolder to views found by
 * id in the source view, and unbind sets both back to null. The target reference is cleared on the
 * first unbind, so a second call throws IllegalStateException.
 */
package jp.co.zenvanex.skycompass.player.adapter.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class BaseFavoriteAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private BaseFavoriteAdapter.EmptyViewHolder target;

  @UiThread
  public BaseFavoriteAdapter$EmptyViewHolder_ViewBinding(BaseFavoriteAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFavoriteAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mImageView = null;
    target.mMessage = null;
  }
}
