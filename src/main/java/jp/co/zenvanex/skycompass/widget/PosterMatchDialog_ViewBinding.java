/*
 * Binds a PosterMatchDialog to its layout. It fills the dialog's mPopupImage field and sends
 * debounced clicks on the retake and send buttons to the dialog's onClick(View), which tells them
 * apart by view id. unbind() clears the image field and both click listeners, and it can succeed
 * only once.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PosterMatchDialog_ViewBinding implements Unbinder {
  private PosterMatchDialog target;

  private View retakeView;

  private View sendView;

  @UiThread
  public PosterMatchDialog_ViewBinding(final PosterMatchDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not an ImageView, so a
    // layout mismatch shows up at bind time.
    target.mPopupImage = Utils.findRequiredViewAsType(source, R.id.popup_image, "field 'mPopupImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_retake, "method 'onClick'");
    retakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "method 'onClick'");
    sendView = view;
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
    // The target is kept in a local variable so its field can still be nulled after this.target is
    // cleared. A null target means unbind() already ran.
    PosterMatchDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupImage = null;

    retakeView.setOnClickListener(null);
    retakeView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
