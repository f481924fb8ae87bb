/*
 * Fills in the image and selection-marker views of a GridSelectableAdapter.ViewHolder from its
 * inflated cell, and clears them on unbind. Unbind reads and nulls its own holder reference before
 * it clears the fields, so a second call throws instead of running again.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView;

public class GridSelectableAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridSelectableAdapter.ViewHolder target;

  @UiThread
  public GridSelectableAdapter$ViewHolder_ViewBinding(GridSelectableAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view has another type, and the quoted
    // field name goes into that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ProgressAssetImageView.class);
    target.mChoiceSelected = Utils.findRequiredViewAsType(source, R.id.choice_selected, "field 'mChoiceSelected'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridSelectableAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mChoiceSelected = null;
  }
}
