/*
 * References a tab-and-pager screen: a TabLayout, a ViewPager, a constraint Group, a frame
 * container and the root LinearLayout. It also declares two boolean variables, loading and
 * expanded. Their setters are abstract, and the two getters return the m-prefixed fields, which
 * are false until assigned.
 */
package app.databinding;

import android.view.View;

public abstract class TabPagerBinding2 extends androidx.databinding.ViewDataBinding {
  public final android.widget.LinearLayout rootLayout;
  public final androidx.constraintlayout.widget.Group tabGroup;
  public final android.widget.FrameLayout container;
  public final com.google.android.material.tabs.TabLayout tabs;
  public final androidx.viewpager.widget.ViewPager pager;
  public boolean mLoading;
  public boolean mExpanded;

  public TabPagerBinding2(Object _bindingComponent, View _root
      , android.widget.LinearLayout rootLayout
      , androidx.constraintlayout.widget.Group tabGroup
      , android.widget.FrameLayout container
      , com.google.android.material.tabs.TabLayout tabs
      , androidx.viewpager.widget.ViewPager pager
      ) {
    // No observed-field slots are reserved.
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.tabGroup = tabGroup;
    this.container = container;
    this.tabs = tabs;
    this.pager = pager;
  }

  public abstract void setLoading(boolean loading);

  public static final int DEFAULT_INDEX = 0;

  public abstract void setExpanded(boolean expanded);

  public boolean getLoading() {
    return mLoading;
  }

  public boolean getExpanded() {
    return mExpanded;
  }

  public static TabPagerBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates fragment_fes_reserved. attachToRoot decides whether the view is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_fes_reserved, root, attachToRoot, null);
  }
}
