/*
 * Binds the connect receiver layout's two text views, the app ID and version titles, to typed
 * fields. Both inflate overloads lead to bind, which finds each view by ID under the given root.
 * It either returns a complete binding or throws, naming the first view it could not find.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.zenvanex.skycompass.R;

/** View binding for layout/activity_connect_receiver.xml, as the build generates it. */
public final class ActivityConnectReceiverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleAppId;

  @NonNull
  public final TextView titleVersion;

  private ActivityConnectReceiverBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleAppId, @NonNull TextView titleVersion) {
    this.rootView = rootView;
    this.titleAppId = titleAppId;
    this.titleVersion = titleVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's root even when a parent
    // is passed; attaching, if asked, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_connect_receiver, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectReceiverBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, and the first one to return null breaks out of the block with id left
    // at that view's ID. For example, if title_app_id is missing, title_version is never looked
    // up.
    missingId: {
      id = R.id.title_app_id;
      TextView titleAppId = ViewBindings.findChildViewById(rootView, id);
      if (titleAppId == null) {
        break missingId;
      }

      id = R.id.title_version;
      TextView titleVersion = ViewBindings.findChildViewById(rootView, id);
      if (titleVersion == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout.
      return new ActivityConnectReceiverBinding((RelativeLayout) rootView, titleAppId, titleVersion);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception tells which
    // view the layout lacks.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
