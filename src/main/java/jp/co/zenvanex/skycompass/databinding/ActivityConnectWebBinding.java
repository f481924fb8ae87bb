/*
 * Binds the connect web layout's two buttons and its WebView to typed fields. Unlike most bindings
 * here, only the three-argument inflate is offered, so the caller always decides on a parent and
 * on attachment. inflate passes the unattached root to bind, which checks each ID in turn before
 * building the binding.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.zenvanex.skycompass.R;

/** View binding for layout/activity_connect_web.xml, as the build generates it. */
public final class ActivityConnectWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button lunchApp;

  @NonNull
  public final Button lunchWeb;

  @NonNull
  public final WebView webView;

  private ActivityConnectWebBinding(@NonNull LinearLayout rootView, @NonNull Button lunchApp, @NonNull Button lunchWeb, @NonNull WebView webView) {
    this.rootView = rootView;
    this.lunchApp = lunchApp;
    this.lunchWeb = lunchWeb;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that the returned view is this layout's root and not the
    // parent; that is the view bind expects.
    View root = inflater.inflate(R.layout.activity_connect_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectWebBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id set to the view that failed, so the message after the
    // block names the first missing one: lunch_app before lunch_web before web_view.
    missingId: {
      id = R.id.lunch_app;
      Button lunchApp = ViewBindings.findChildViewById(rootView, id);
      if (lunchApp == null) {
        break missingId;
      }

      id = R.id.lunch_web;
      Button lunchWeb = ViewBindings.findChildViewById(rootView, id);
      if (lunchWeb == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws before any binding exists.
      return new ActivityConnectWebBinding((LinearLayout) rootView, lunchApp, lunchWeb, webView);
    }
    // This path runs only on a missing view, and it ends in a NullPointerException carrying that
    // view's resource name.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
