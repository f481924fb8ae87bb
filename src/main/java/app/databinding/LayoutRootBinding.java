/*
 * Holds the views of any one of three layouts under one view-binding type. Each constructor
 * records the layout it serves in layoutId (0, 1 or 2) and stores that layout's widgets in fields
 * typed as View or ViewGroup, so the same field holds a different widget per layout. getRoot()
 * uses layoutId to pick and cast the field holding that layout's top-level view.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import jp.co.zenvanex.skycompass.widget.PageIndicatorView;

public final class LayoutRootBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Fixed by the chosen constructor; getRoot() relies on it matching the widget types that
   * constructor stored.
   */
  public final int layoutId;
  public final View backgroundView;
  public final ViewGroup rootView;
  public final View pagerView;
  public final View firstButton;
  public final View imageView;
  public final View secondButton;
  public final TextView titleView;
  public final ViewGroup pageContainer;

  @NonNull
  @Override
  public View getRoot() {
    // For example, a binding built by the third constructor has layoutId 2, so getRoot() returns
    // the RelativeLayout passed as backgroundView, not rootView.
    switch(layoutId) {
      case 0:
        return ((CoordinatorLayout) rootView);
      case 1:
        return ((ConstraintLayout) rootView);
      default:
        return ((RelativeLayout) backgroundView);
    }
  }

  public LayoutRootBinding(CoordinatorLayout rootView, AppBarLayout secondButton, CollapsingToolbarLayout pageContainer, RelativeLayout backgroundView, ImageView imageView, CoordinatorLayout firstButton, CustomFontTextView titleView, Toolbar pagerView)
  {
    // Layout 0: the root is the CoordinatorLayout, and backgroundView holds a RelativeLayout that
    // getRoot() does not read for this layout.
    this.layoutId = 0;
    this.rootView = rootView;
    this.secondButton = secondButton;
    this.pageContainer = pageContainer;
    this.backgroundView = backgroundView;
    this.imageView = imageView;
    this.firstButton = firstButton;
    this.titleView = titleView;
    this.pagerView = pagerView;
  }

  public LayoutRootBinding(ConstraintLayout rootView, Button firstButton, Button secondButton, DatePicker pageContainer, ImageView imageView, TextView backgroundView, TextView titleView, TextView pagerView)
  {
    // Layout 1: backgroundView holds a TextView here; getRoot() reads rootView for this case, so
    // that TextView is never cast to RelativeLayout.
    this.layoutId = 1;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.pageContainer = pageContainer;
    this.imageView = imageView;
    this.backgroundView = backgroundView;
    this.titleView = titleView;
    this.pagerView = pagerView;
  }

  public LayoutRootBinding(RelativeLayout backgroundView, RelativeLayout rootView, Button firstButton, Button secondButton, LinearLayout pageContainer, PageIndicatorView imageView, Button titleView, ViewPager pagerView)
  {
    // Layout 2: rootView is a second RelativeLayout, distinct from backgroundView, which is the
    // one getRoot() returns.
    this.layoutId = 2;
    this.backgroundView = backgroundView;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.pageContainer = pageContainer;
    this.imageView = imageView;
    this.titleView = titleView;
    this.pagerView = pagerView;
  }
}
