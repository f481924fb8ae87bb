/*
 * Sends clicks on button_retake and button_cancel, each through its own debouncing listener, to
 * the dialog's onClick(View), which tells them apart by id. unbind detaches both listeners and
 * drops the views; it throws if called twice.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PosterForceRetakeDialog_ViewBinding implements Unbinder {
  private PosterForceRetakeDialog target;

  private View viewButtonRetake;

  private View viewButtonCancel;

  @UiThread
  public PosterForceRetakeDialog_ViewBinding(final PosterForceRetakeDialog target, View source) {
    this.target = target;

    View view;
    // Both ids must be present in the inflated layout, or findRequiredView throws.
    view = Utils.findRequiredView(source, R.id.button_retake, "method 'onClick'");
    viewButtonRetake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on unchanged, so the dialog can switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
    viewButtonCancel = view;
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
    // target doubles as the bound marker, so a repeated unbind fails here before touching the
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewButtonRetake.setOnClickListener(null);
    viewButtonRetake = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
  }
}
