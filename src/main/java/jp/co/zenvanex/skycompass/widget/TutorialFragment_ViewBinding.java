/*
 * Binds a TutorialFragment to its layout. The constructor assigns all seven view fields and sends
 * debounced clicks on the OK and next buttons to the fragment's onClick(View). unbind() nulls
 * every field, removes both listeners, and throws if the binding was already cleared.
 */
package jp.co.zenvanex.skycompass.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  /**
   * Both button views are kept here, alongside the fragment's typed fields, so unbind() can detach
   * their listeners after those fields are nulled.
   */
  private View okButtonView;

  private View nextButtonView;

  @UiThread
  public TutorialFragment_ViewBinding(final TutorialFragment target, View source) {
    this.target = target;

    View view;
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mFrameLayout'", FrameLayout.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tutorial_pager, "field 'mViewPager'", ViewPager.class);
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", FrameLayout.class);
    // Each button is both a field and a click target, so the view is found once, cast to Button
    // for the field, and then given the listener. The message names both uses.
    view = Utils.findRequiredView(source, R.id.button, "field 'mOkButton' and method 'onClick'");
    // castView throws if the view at this id is not a Button.
    target.mOkButton = Utils.castView(view, R.id.button, "field 'mOkButton'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mNextButton' and method 'onClick'");
    target.mNextButton = Utils.castView(view, R.id.button_next, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType also checks that the indicator is a PageIndicatorView.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target is set to null. A
    // second unbind() throws instead.
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mLinearLayout = null;
    target.mViewPager = null;
    target.mButtonContainer = null;
    target.mOkButton = null;
    target.mNextButton = null;
    target.mIndicator = null;

    // The anonymous listeners hold the fragment, so removing them stops the button views from
    // keeping it reachable.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
