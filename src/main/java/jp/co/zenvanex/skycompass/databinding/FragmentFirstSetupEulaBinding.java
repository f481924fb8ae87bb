/*
 * Binds the first-setup EULA layout's agree and disagree buttons and its WebView to typed fields.
 * The one-argument inflate delegates to the three-argument form with no parent, and both reach
 * bind. bind finds each view under the root, and every field is set once in the private
 * constructor.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.zenvanex.skycompass.R;

/** View binding for layout/fragment_first_setup_eula.xml, as the build generates it. */
public final class FragmentFirstSetupEulaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAgree;

  @NonNull
  public final Button buttonDisagree;

  @NonNull
  public final WebView webView;

  private FragmentFirstSetupEulaBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAgree, @NonNull Button buttonDisagree, @NonNull WebView webView) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.buttonDisagree = buttonDisagree;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstSetupEulaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstSetupEulaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's own root even when a parent is supplied.
    View root = inflater.inflate(R.layout.fragment_first_setup_eula, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstSetupEulaBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first missing view: if button_agree is absent, id stays at
    // button_agree and neither of the later two is searched.
    missingId: {
      id = R.id.button_agree;
      Button buttonAgree = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.button_disagree;
      Button buttonDisagree = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisagree == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a RelativeLayout.
      return new FragmentFirstSetupEulaBinding((RelativeLayout) rootView, buttonAgree, buttonDisagree, webView);
    }
    // Converts the ID that failed into its resource name for the exception message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
