package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

/** View binding for layout/activity_archive_gallery_detail.xml, as the build generates it. */
public final class ActivityArchiveGalleryDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout favoriteButton;

  @NonNull
  public final ImageView iconFavorite;

  @NonNull
  public final ScrollView nonVideoView;

  @NonNull
  public final AssetProgressImageView thumbnail;

  @NonNull
  public final FrameLayout videoView;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ProgressBar webviewProgress;

  @NonNull
  public final ImageButton zoomButton;

  private ActivityArchiveGalleryDetailBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout favoriteButton, @NonNull ImageView iconFavorite, @NonNull ScrollView nonVideoView, @NonNull AssetProgressImageView thumbnail, @NonNull FrameLayout videoView, @NonNull WebView webview, @NonNull ProgressBar webviewProgress, @NonNull ImageButton zoomButton) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.iconFavorite = iconFavorite;
    this.nonVideoView = nonVideoView;
    this.thumbnail = thumbnail;
    this.videoView = videoView;
    this.webview = webview;
    this.webviewProgress = webviewProgress;
    this.zoomButton = zoomButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveGalleryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchiveGalleryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_archive_gallery_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveGalleryDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favorite_button;
      RelativeLayout favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.icon_favorite;
      ImageView iconFavorite = ViewBindings.findChildViewById(rootView, id);
      if (iconFavorite == null) {
        break missingId;
      }

      id = R.id.non_video_view;
      ScrollView nonVideoView = ViewBindings.findChildViewById(rootView, id);
      if (nonVideoView == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AssetProgressImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_view;
      FrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_progress;
      ProgressBar webviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgress == null) {
        break missingId;
      }

      id = R.id.zoomButton;
      ImageButton zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }

      return new ActivityArchiveGalleryDetailBinding((RelativeLayout) rootView, favoriteButton, iconFavorite, nonVideoView, thumbnail, videoView, webview, webviewProgress, zoomButton);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
