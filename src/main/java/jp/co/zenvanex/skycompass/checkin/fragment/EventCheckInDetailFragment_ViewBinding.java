/*
 * Connects the fragment's web view, check-in button and label to the inflated layout, and sends
 * button clicks to onClick through a debouncing listener. unbind clears those fields and the click
 * listener, and it may be called only once.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.view.ObservableWebView;

public class EventCheckInDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private EventCheckInDetailFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View checkInButtonView;

  @UiThread
  public EventCheckInDetailFragment_ViewBinding(final EventCheckInDetailFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail when the layout lacks the id or the view has a different
    // type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ObservableWebView.class);
    view = Utils.findRequiredView(source, R.id.check_in_button, "field 'mCheckInButton' and method 'onClick'");
    target.mCheckInButton = Utils.castView(view, R.id.check_in_button, "field 'mCheckInButton'", RelativeLayout.class);
    checkInButtonView = view;
    // The debouncing listener ignores taps that come too quickly after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCheckInDetailFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mCheckInButton = null;
    target.mTextView = null;

    checkInButtonView.setOnClickListener(null);
    checkInButtonView = null;
  }
}
