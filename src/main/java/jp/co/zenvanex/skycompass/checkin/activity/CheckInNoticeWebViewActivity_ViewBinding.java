/*
 * Binds the toolbar, a button and the web view of CheckInNoticeWebViewActivity to views in the
 * source root. unbind nulls the same three fields so the activity no longer holds them.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class CheckInNoticeWebViewActivity_ViewBinding implements Unbinder {
  private CheckInNoticeWebViewActivity target;

  @UiThread
  public CheckInNoticeWebViewActivity_ViewBinding(CheckInNoticeWebViewActivity target,
      View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    // The button is looked up without a type check, so any View with this id is accepted. The
    // other two must match their declared types.
    target.mButton = Utils.findRequiredView(source, R.id.button, "field 'mButton'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInNoticeWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mButton = null;
    target.mWebView = null;
  }
}
