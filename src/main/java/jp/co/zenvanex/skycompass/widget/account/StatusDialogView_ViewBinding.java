/*
 * Connects a StatusDialogView to its layout: three TextViews for user id, name and rank go into
 * the view's fields, and the OK and cancel buttons get debounced listeners that call onOkClick and
 * onCancelClick. unbind nulls the text fields, detaches both listeners and forgets the buttons,
 * and a second call throws.
 */
package jp.co.zenvanex.skycompass.widget.account;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class StatusDialogView_ViewBinding implements Unbinder {
  private StatusDialogView target;

  /**
   * Button views are kept here rather than on the target so unbind can remove their listeners.
   */
  private View okButtonView;

  private View cancelButtonView;

  @UiThread
  public StatusDialogView_ViewBinding(final StatusDialogView target, View source) {
    this.target = target;

    // Reused for both buttons; each is saved to its own field before the variable is overwritten.
    View view;
    target.mGameUserIdView = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mGameUserIdView'", TextView.class);
    target.mGameUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mGameUserNameView'", TextView.class);
    target.mGameUserRankView = Utils.findRequiredViewAsType(source, R.id.user_rank, "field 'mGameUserRankView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameUserIdView = null;
    target.mGameUserNameView = null;
    target.mGameUserRankView = null;

    // Detaching releases the anonymous listeners, which hold the final target captured by the
    // constructor.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
