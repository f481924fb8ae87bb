/*
 * Builds typed access to the archive gallery top layout: inflate turns the layout resource into a
 * view tree and passes its root to bind. bind looks up each required child by ID and builds the
 * binding only once all of them are found. The toolbar, app bar and header image are final and set
 * once in the private constructor, so a binding never holds a missing view.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import jp.co.zenvanex.skycompass.R;

/** View binding for layout/activity_archive_gallery_top.xml, as the build generates it. */
public final class ActivityArchiveGalleryTopBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView headerImage;

  private ActivityArchiveGalleryTopBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolBar, @NonNull AppBarLayout appBar, @NonNull ImageView headerImage) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.appBar = appBar;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveGalleryTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchiveGalleryTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so the call returns the
    // layout's own root rather than the parent, and bind searches from the right view; the parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_archive_gallery_top, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and a null parent then throws, so a caller
      // passing true must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveGalleryTopBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still naming the missing view,
    // so the single error path below can report it.
    missingId: {
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityArchiveGalleryTopBinding((CoordinatorLayout) rootView, toolBar, appBar, headerImage);
    }
    // Reached only after a lookup returned null; getResourceName gives the ID's full resource name
    // for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
