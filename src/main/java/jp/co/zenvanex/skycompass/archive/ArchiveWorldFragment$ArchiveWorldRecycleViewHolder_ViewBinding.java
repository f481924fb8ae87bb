/*
 * Binds the five views of one archive grid card to the fields of its view holder, and clears them
 * again. The constructor looks up each view by id in the given item view, and the lookup fails if
 * a view is absent or has another type. unbind nulls the same fields and may run only once.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

public class ArchiveWorldFragment$ArchiveWorldRecycleViewHolder_ViewBinding implements Unbinder {
  private ArchiveWorldFragment.ArchiveWorldRecycleViewHolder target;

  @UiThread
  public ArchiveWorldFragment$ArchiveWorldRecycleViewHolder_ViewBinding(
      ArchiveWorldFragment.ArchiveWorldRecycleViewHolder target, View source) {
    this.target = target;

    // Each description string names the field in the error that is thrown when its view cannot be
    // found or cast.
    target.mNewIcon = Utils.findRequiredViewAsType(source, R.id.new_icon, "field 'mNewIcon'", ImageView.class);
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetProgressImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mFavoriteOn = Utils.findRequiredViewAsType(source, R.id.favorite_icon_on, "field 'mFavoriteOn'", ImageButton.class);
    target.mFavoriteOff = Utils.findRequiredViewAsType(source, R.id.favorite_icon_off, "field 'mFavoriteOff'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveWorldFragment.ArchiveWorldRecycleViewHolder target = this.target;
    // A second unbind call finds target already null and throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewIcon = null;
    target.mThumbnail = null;
    target.mTitleView = null;
    target.mFavoriteOn = null;
    target.mFavoriteOff = null;
  }
}
