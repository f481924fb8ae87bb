/*
 * Connects two views of a ConnectWebViewActivity layout, ids lunch_app and lunch_web, to the
 * activity's onClick(View) through debouncing click listeners, and undoes that in unbind. The
 * constructor runs on the UI thread with the inflated source view, and unbind may run only once
 * after it.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ConnectWebViewActivity_ViewBinding implements Unbinder {
  private ConnectWebViewActivity target;

  private View viewLunchApp;

  private View viewLunchWeb;

  @UiThread
  public ConnectWebViewActivity_ViewBinding(final ConnectWebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so both ids must exist in the
    // layout; the quoted text only names the target method in that error.
    view = Utils.findRequiredView(source, R.id.lunch_app, "method 'onClick'");
    viewLunchApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lunch_web, "method 'onClick'");
    viewLunchWeb = view;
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
    // target doubles as the bound marker, so a second unbind fails here before touching the
    // already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewLunchApp.setOnClickListener(null);
    viewLunchApp = null;
    viewLunchWeb.setOnClickListener(null);
    viewLunchWeb = null;
  }
}
