/*
 * Binds ten views of ArchiveGalleryDetailActivity and wires two of them to its handlers:
 * favorite_button to onClickFavorite and zoomButton to onClickZoom. Both use ButterKnife's
 * DebouncingOnClickListener. Every lookup is required, so binding fails if any view is missing or
 * has the wrong type. The two clickable views are kept in fields so that unbind can detach their
 * listeners after nulling the activity's fields; a second unbind throws.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

public class ArchiveGalleryDetailActivity_ViewBinding implements Unbinder {
  private ArchiveGalleryDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View viewFavoriteButton;

  private View viewZoomButton;

  @UiThread
  public ArchiveGalleryDetailActivity_ViewBinding(final ArchiveGalleryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mNonVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.non_video_view, "field 'mNonVideoViewLayout'", ScrollView.class);
    target.mThumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'mThumbnail'", AssetProgressImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoViewLayout'", FrameLayout.class);
    target.mIconFavorite = Utils.findRequiredViewAsType(source, R.id.icon_favorite, "field 'mIconFavorite'", ImageView.class);
    // The description string names both the field and the handler method, so a missing view is
    // reported against both. castView then checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.favorite_button, "field 'mButtonFavorite' and method 'onClickFavorite'");
    target.mButtonFavorite = Utils.castView(view, R.id.favorite_button, "field 'mButtonFavorite'", RelativeLayout.class);
    viewFavoriteButton = view;
    // The debouncing listener drops repeated taps that arrive before the previous one has been
    // handled, so onClickFavorite runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.zoomButton, "field 'mZoomButton' and method 'onClickZoom'");
    target.mZoomButton = Utils.castView(view, R.id.zoomButton, "field 'mZoomButton'", ImageButton.class);
    viewZoomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickZoom();
      }
    });
    target.mContents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'mContents'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveGalleryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNonVideoViewLayout = null;
    target.mThumbnail = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mVideoViewLayout = null;
    target.mIconFavorite = null;
    target.mButtonFavorite = null;
    target.mZoomButton = null;
    target.mContents = null;

    // The anonymous listeners hold the final target, so removing them stops these views from
    // keeping the activity referenced after unbind.
    viewFavoriteButton.setOnClickListener(null);
    viewFavoriteButton = null;
    viewZoomButton.setOnClickListener(null);
    viewZoomButton = null;
  }
}
