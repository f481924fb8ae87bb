/*
 * Binds the notification fragment to its layout. The web view and title text go into the target's
 * fields, and a debouncing click listener on the disagree button calls onDisagreeButtonClicked.
 * unbind nulls those fields and removes the listener, and throws IllegalStateException if called
 * again.
 */
package jp.co.zenvanex.skycompass.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetWebView;

public class HomeNotificationFragment_ViewBinding implements Unbinder {
  private HomeNotificationFragment target;

  private View disagreeButtonView;

  @UiThread
  public HomeNotificationFragment_ViewBinding(final HomeNotificationFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", AssetWebView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
    // The button has no field; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.button_disagree, "method 'onDisagreeButtonClicked'");
    disagreeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisagreeButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNotificationFragment target = this.target;
    // target is nulled by the first unbind, so this check makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitleTextView = null;

    disagreeButtonView.setOnClickListener(null);
    disagreeButtonView = null;
  }
}
