/*
 * Holds a tab bar made of a TabLayout, an icon, a ConstraintLayout container and a nested
 * ImageTextBinding2, with no variables of its own. inflate() builds it from view_festival_menu.
 */
package app.databinding;

import android.view.View;

public abstract class TabBarBinding extends androidx.databinding.ViewDataBinding {
  public final android.widget.ImageView icon;
  public final androidx.constraintlayout.widget.ConstraintLayout container;
  public final ImageTextBinding2 tabContent;
  public final com.google.android.material.tabs.TabLayout tabs;

  public TabBarBinding(Object _bindingComponent, View _root
      , android.widget.ImageView icon
      , androidx.constraintlayout.widget.ConstraintLayout container
      , ImageTextBinding2 tabContent
      , com.google.android.material.tabs.TabLayout tabs
      ) {
    // Reserves one observed-field slot, matching the one nested binding.
    super(_bindingComponent, _root, 1);
    this.icon = icon;
    this.container = container;
    this.tabContent = tabContent;
    this.tabs = tabs;
  }

  public static final int DEFAULT_INDEX = 0;

  public static TabBarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated bar is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.view_festival_menu, root, attachToRoot, null);
  }
}
