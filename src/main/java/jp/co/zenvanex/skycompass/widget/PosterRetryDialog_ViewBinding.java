/*
 * Connects a PosterRetryDialog to its layout. The constructor assigns the dialog's image, title
 * and event-name fields, then gives the no-operation, retry and delete-image views debounced
 * listeners that all call the dialog's single onClick(View). unbind() reverses every assignment
 * and listener, and it throws if called a second time.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PosterRetryDialog_ViewBinding implements Unbinder {
  private PosterRetryDialog target;

  /**
   * The three clickable views are held here so unbind() can remove their listeners, since the
   * dialog has no fields for them.
   */
  private View noOperationView;

  private View retryView;

  private View deleteImageView;

  @UiThread
  public PosterRetryDialog_ViewBinding(final PosterRetryDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type, and the
    // quoted field name appears in the message.
    target.mPopupImage = Utils.findRequiredViewAsType(source, R.id.popup_image, "field 'mPopupImage'", ImageView.class);
    target.mPopUpTitle = Utils.findRequiredViewAsType(source, R.id.popup_title, "field 'mPopUpTitle'", TextView.class);
    target.mEventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'mEventName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_no_operation, "method 'onClick'");
    noOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'onClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // delete_image is looked up as a plain View, because it only needs a click listener, not a
    // typed field.
    view = Utils.findRequiredView(source, R.id.delete_image, "method 'onClick'");
    deleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterRetryDialog target = this.target;
    // A null target means unbind() already ran. The local copy lets the fields below be cleared
    // after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupImage = null;
    target.mPopUpTitle = null;
    target.mEventName = null;

    noOperationView.setOnClickListener(null);
    noOperationView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    deleteImageView.setOnClickListener(null);
    deleteImageView = null;
  }
}
