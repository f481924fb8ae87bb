/*
 * Binds the six view fields of a SelectionAdapter.ViewHolder to views looked up by id inside the
 * given source view, and unbind sets them back to null. The constructor fills every field at once.
 * unbind works a single time: it clears the target reference, so a second call throws
 * IllegalStateException.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class SelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectionAdapter.ViewHolder target;

  @UiThread
  public SelectionAdapter$ViewHolder_ViewBinding(SelectionAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field description goes into the error ButterKnife raises when the id is missing
    // from the layout or the view has a different type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", AssetImageView.class);
    target.selectChoiceNo = Utils.findRequiredViewAsType(source, R.id.select_choice_no, "field 'selectChoiceNo'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageButton.class);
    target.thumbnailContainer = Utils.findRequiredViewAsType(source, R.id.thumbnail_container, "field 'thumbnailContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a repeated unbind fails at the null
    // check above.
    this.target = null;

    target.container = null;
    target.title = null;
    target.thumbnail = null;
    target.selectChoiceNo = null;
    target.deleteButton = null;
    target.thumbnailContainer = null;
  }
}
