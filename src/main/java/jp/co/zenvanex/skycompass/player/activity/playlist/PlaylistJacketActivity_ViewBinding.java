/*
 * Looks up the playlist jacket screen's views inside a root view and assigns them to the
 * activity's fields. Clicks on the delete button and on the OK button both go to the activity's
 * onViewClicked with the clicked view. The binding keeps both buttons so that unbind can remove
 * their listeners after nulling the fields.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class PlaylistJacketActivity_ViewBinding implements Unbinder {
  private PlaylistJacketActivity target;

  /**
   * The delete button is both stored in the activity and given a listener.
   */
  private View viewDeleteButton;

  /**
   * The OK button has no field in the activity, so this is the only reference to it that is kept.
   */
  private View viewButtonOk;

  @UiThread
  public PlaylistJacketActivity_ViewBinding(final PlaylistJacketActivity target, View source) {
    this.target = target;

    View view;
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'onViewClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", ImageButton.class);
    viewDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", RelativeLayout.class);
    // The description names only the method, since this view is not assigned to any field.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onViewClicked'");
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Shares a handler with the delete button, so onViewClicked has to tell the two apart by
        // the view it receives.
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistJacketActivity target = this.target;
    // A second unbind throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbnail = null;
    target.mTitle = null;
    target.mDeleteButton = null;
    target.mBottomSheet = null;

    viewDeleteButton.setOnClickListener(null);
    viewDeleteButton = null;
    // The OK button has to be detached here, because no activity field refers to it.
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
