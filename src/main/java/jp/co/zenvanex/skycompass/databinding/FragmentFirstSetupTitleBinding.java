/*
 * Binds the first-setup title layout: the buttons to show the EULA and to start, and the version
 * text. The inflate overloads end in bind, which checks the three IDs in a fixed order and builds
 * the binding only when all are present. The binding's views are final, so a binding always refers
 * to the tree it was bound from.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.zenvanex.skycompass.R;

/** View binding for layout/fragment_first_setup_title.xml, as the build generates it. */
public final class FragmentFirstSetupTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonShowEula;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final TextView titleVersion;

  private FragmentFirstSetupTitleBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonShowEula, @NonNull Button buttonStart, @NonNull TextView titleVersion) {
    this.rootView = rootView;
    this.buttonShowEula = buttonShowEula;
    this.buttonStart = buttonStart;
    this.titleVersion = titleVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstSetupTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, which is the only way the three-argument
    // form is safe to call without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstSetupTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the layout root, which is the view bind
    // must search and cast.
    View root = inflater.inflate(R.layout.fragment_first_setup_title, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstSetupTitleBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break leaves id holding that view's ID for the shared error path; the
    // order is button_show_eula, button_start, then title_version.
    missingId: {
      id = R.id.button_show_eula;
      Button buttonShowEula = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowEula == null) {
        break missingId;
      }

      id = R.id.button_start;
      Button buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.title_version;
      TextView titleVersion = ViewBindings.findChildViewById(rootView, id);
      if (titleVersion == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type fails the cast.
      return new FragmentFirstSetupTitleBinding((RelativeLayout) rootView, buttonShowEula, buttonStart, titleVersion);
    }
    // Only missing views lead here, and the message carries the resource name of the first one
    // found missing.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
