/*
 * Assigns the thumbnail, title and description views of FavoriteAlbumDetailFragment from the
 * inflated layout by id, and nulls them again on unbind. The binding keeps the fragment as target
 * only between construction and the first unbind call.
 */
package jp.co.zenvanex.skycompass.player.fragment.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class FavoriteAlbumDetailFragment_ViewBinding implements Unbinder {
  private FavoriteAlbumDetailFragment target;

  @UiThread
  public FavoriteAlbumDetailFragment_ViewBinding(FavoriteAlbumDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type; the quoted field
    // name goes into that message.
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAlbumDetailFragment target = this.target;
    // Because target is cleared below, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.mThumbnail = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
