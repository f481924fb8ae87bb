/*
 * Holds the views of one of three layouts behind a shared set of loosely typed fields. Each
 * constructor fixes layoutKind and decides which of its views goes into mainView, headerPart,
 * controlView, detailView, imageView, titleText and bar. As a result, the same field holds a
 * different widget for each kind. getRoot() uses layoutKind to choose the cast for the root.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

/** Shared binding holder for three layouts; {@code layoutKind} tells which one it wraps. */
public final class HeaderBinding implements androidx.viewbinding.ViewBinding {

  public final int layoutKind;
  public final ViewGroup root;
  public final View mainView;
  /**
   * Typed as Object because kind 2 stores a FrameRootBinding here rather than a view.
   */
  public final Object headerPart;
  public final View controlView;
  public final View detailView;
  public final View imageView;
  public final TextView titleText;
  public final ViewGroup bar;

  /**
   * Kind 0 is the coordinator layout with an app bar and a collapsing toolbar; the app bar goes to
   * headerPart and the toolbar to bar.
   */
  public HeaderBinding(CoordinatorLayout root, AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout headerLayout, ImageView imgHeader, FrameLayout rootFrame, CustomFontTextView titleTextView, Toolbar toolbar) {
    layoutKind = 0;
    this.root = root;
    this.headerPart = appbar;
    this.controlView = collapsingToolbar;
    this.mainView = headerLayout;
    this.imageView = imgHeader;
    this.detailView = rootFrame;
    this.titleText = titleTextView;
    this.bar = toolbar;
  }

  /**
   * For kind 2, the button becomes mainView and the progress bar controlView, and the message and
   * sub texts go to detailView and imageView.
   */
  public HeaderBinding(RelativeLayout root, Button button, FrameRootBinding frameRoot, ProgressBar progressBar, TextView messageText, TextView subText, TextView titleText, RelativeLayout contentLayout) {
    layoutKind = 2;
    this.root = root;
    this.mainView = button;
    this.headerPart = frameRoot;
    this.controlView = progressBar;
    this.detailView = messageText;
    this.imageView = subText;
    this.titleText = titleText;
    this.bar = contentLayout;
  }

  /**
   * For kind 1, the inner layout becomes mainView, the image button controlView and the asset
   * image imageView.
   */
  public HeaderBinding(RelativeLayout root, RelativeLayout innerLayout, LinearLayout controlLayout, ImageButton imageButton, TextView descriptionText, AssetImageView assetImage, TextView titleText, Toolbar toolbar) {
    layoutKind = 1;
    this.root = root;
    this.mainView = innerLayout;
    this.headerPart = controlLayout;
    this.controlView = imageButton;
    this.detailView = descriptionText;
    this.imageView = assetImage;
    this.titleText = titleText;
    this.bar = toolbar;
  }

  public final RelativeLayout getContentLayout() {
    int layoutKind = this.layoutKind;
    ViewGroup rootView = root;
    switch (layoutKind) {
      case 1:
        return (RelativeLayout) rootView;
      default:
        return (RelativeLayout) rootView;
    }
  }

  @Override
  public final View getRoot() {
    switch (layoutKind) {
      case 0:
        return (CoordinatorLayout) root;
      case 1:
        return getContentLayout();
      default:
        return getContentLayout();
    }
  }

}
