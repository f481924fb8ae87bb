/*
 * Holds the views of one app-bar screen layout for view binding: the CoordinatorLayout root, its
 * AppBarLayout, an ImageView and a Toolbar, all assigned once by the constructor. getRoot() hands
 * back the stored root whatever layoutId holds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarScreenBinding implements androidx.viewbinding.ViewBinding {

  public final int layoutId;
  public final AppBarLayout appBar;
  public final CoordinatorLayout rootView;
  public final ImageView imageView;
  public final Toolbar toolbar;

  @NonNull
  @Override
  public View getRoot() {
    // The switch has only a default branch, so every layoutId value yields rootView.
    switch(layoutId) {
      default:
        return rootView;
    }
  }

  public AppBarScreenBinding(CoordinatorLayout rootView, AppBarLayout appBar, ImageView imageView, CoordinatorLayout coordinatorLayout, Toolbar toolbar, int layoutId)
  {
    this.layoutId = layoutId;
    this.rootView = rootView;
    this.appBar = appBar;
    this.imageView = imageView;
    this.toolbar = toolbar;
  }
}
