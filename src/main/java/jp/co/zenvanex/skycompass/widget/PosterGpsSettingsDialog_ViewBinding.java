/*
 * Wires a PosterGpsSettingsDialog to its inflated layout. The constructor finds the close and
 * change-settings buttons in the source view and sends clicks on both, through debouncing
 * listeners, to the dialog's single onClick(View) method. unbind() removes both listeners and
 * drops every reference, and it can succeed only once per binding.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PosterGpsSettingsDialog_ViewBinding implements Unbinder {
  private PosterGpsSettingsDialog target;

  private View closeView;

  private View changeSettingsView;

  @UiThread
  public PosterGpsSettingsDialog_ViewBinding(final PosterGpsSettingsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_change_settings, "method 'onClick'");
    changeSettingsView = view;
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
    // A second unbind() finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    changeSettingsView.setOnClickListener(null);
    changeSettingsView = null;
  }
}
