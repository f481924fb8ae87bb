/*
 * Fills FavoriteDialog's four bound view fields from the inflated layout by id and by class, and
 * clears them again in unbind. ButterKnife.bind in FavoriteDialog returns this object as the
 * Unbinder that FavoriteDialog keeps.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class FavoriteDialog_ViewBinding implements Unbinder {
  private FavoriteDialog target;

  @UiThread
  public FavoriteDialog_ViewBinding(FavoriteDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name is used in that error message.
    target.mIconFavorite = Utils.findRequiredViewAsType(source, R.id.icon_favorite, "field 'mIconFavorite'", ImageView.class);
    target.mTextFavorite = Utils.findRequiredViewAsType(source, R.id.text_favorite, "field 'mTextFavorite'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first while the view fields are still cleared
    // through the local; a second call throws instead.
    FavoriteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconFavorite = null;
    target.mTextFavorite = null;
    target.mContainer = null;
    target.mProgressBar = null;
  }
}
