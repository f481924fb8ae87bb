/*
 * Wires the tutorial fragment to its inflated layout. The constructor finds each required view,
 * stores those that have fields into the target, and puts debouncing click listeners on Next and
 * both start buttons, all forwarding to the one onClick. unbind undoes this by nulling the fields
 * and detaching the listeners, and may run once only; a second call throws IllegalStateException.
 */
package jp.co.zenvanex.skycompass.firstsetup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.PageIndicatorView;

public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  private View nextView;

  private View startWithoutCodeView;

  private View startWithCodeView;

  @UiThread
  public TutorialFragment_ViewBinding(final TutorialFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the required view is missing; the quoted text names the binding for that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.title_tutorial_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicatorView.class);
    // R.id.next is both a field and a click target, so the view is found once, cast for the field
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextButton' and method 'onClick'");
    target.mNextButton = Utils.castView(view, R.id.next, "field 'mNextButton'", Button.class);
    nextView = view;
    // The debouncing listener ignores clicks in quick succession, so a double tap does not advance
    // two pages or start twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mConnectionButtonContainer = Utils.findRequiredViewAsType(source, R.id.connection_button_container, "field 'mConnectionButtonContainer'", LinearLayout.class);
    // The start buttons have no field; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.button_start_without_code, "method 'onClick'");
    startWithoutCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_start_with_code, "method 'onClick'");
    startWithCodeView = view;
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
    TutorialFragment target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.mNextButton = null;
    target.mConnectionButtonContainer = null;

    nextView.setOnClickListener(null);
    nextView = null;
    startWithoutCodeView.setOnClickListener(null);
    startWithoutCodeView = null;
    startWithCodeView.setOnClickListener(null);
    startWithCodeView = null;
  }
}
