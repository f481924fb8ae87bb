/*
 * Binds the first-setup tutorial layout: the two start buttons, their container, the next button,
 * a page indicator and the tutorial ViewPager. Both inflate overloads pass an unattached root to
 * bind, which checks six IDs in a fixed order. The binding is built only when every one of them is
 * found, and otherwise bind throws, naming the first view it missed. Each field is final and set
 * once, so a binding holds a whole set of views from a single tree.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;
import jp.co.zenvanex.skycompass.widget.PageIndicatorView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.zenvanex.skycompass.R;

/** View binding for layout/fragment_first_setup_tutorial.xml, as the build generates it. */
public final class FragmentFirstSetupTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonStartWithCode;

  @NonNull
  public final Button buttonStartWithoutCode;

  @NonNull
  public final LinearLayout connectionButtonContainer;

  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final Button next;

  @NonNull
  public final ViewPager titleTutorialPager;

  private FragmentFirstSetupTutorialBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonStartWithCode, @NonNull Button buttonStartWithoutCode, @NonNull LinearLayout connectionButtonContainer, @NonNull PageIndicatorView indicator, @NonNull Button next, @NonNull ViewPager titleTutorialPager) {
    this.rootView = rootView;
    this.buttonStartWithCode = buttonStartWithCode;
    this.buttonStartWithoutCode = buttonStartWithoutCode;
    this.connectionButtonContainer = connectionButtonContainer;
    this.indicator = indicator;
    this.next = next;
    this.titleTutorialPager = titleTutorialPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstSetupTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so no layout params come
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstSetupTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false: the returned view is this layout's RelativeLayout root,
    // which bind casts, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_first_setup_tutorial, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstSetupTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go button_start_with_code, button_start_without_code, connection_button_container,
    // indicator, next, then title_tutorial_pager, and the first null ends the block. For example,
    // with both the indicator and the pager missing, id stops at indicator and the exception names
    // only that view.
    missingId: {
      id = R.id.button_start_with_code;
      Button buttonStartWithCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartWithCode == null) {
        break missingId;
      }

      id = R.id.button_start_without_code;
      Button buttonStartWithoutCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartWithoutCode == null) {
        break missingId;
      }

      id = R.id.connection_button_container;
      LinearLayout connectionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectionButtonContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The indicator and the pager are looked up by their declared types; a view with the same ID
      // but another type is not checked here, and the assignment's cast fails if the types differ.
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title_tutorial_pager;
      ViewPager titleTutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (titleTutorialPager == null) {
        break missingId;
      }

      // All six views were found; the cast requires the root to be a RelativeLayout.
      return new FragmentFirstSetupTutorialBinding((RelativeLayout) rootView, buttonStartWithCode, buttonStartWithoutCode, connectionButtonContainer, indicator, next, titleTutorialPager);
    }
    // The failing ID is turned into its resource name for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
