/*
 * Binds the poster check-in camera screen's views to typed fields: the camera view, an auth
 * background, a description area with a message and a check-in button, a flow progress bar, and a
 * progress overlay with its message. Only the three-argument inflate exists. It passes the
 * unattached root to bind, which checks eight IDs in a fixed order. bind returns a binding only
 * when all eight are found, and otherwise throws with the first missing view's resource name.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.activity.PosterCameraView;
import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView;

/** View binding for layout/poster_check_in_camera_activity.xml, as the build generates it. */
public final class PosterCheckInCameraActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AuthBackgroundView authBackground;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final ProgressBar flowLength;

  @NonNull
  public final TextView messageRequestPosterCheckIn;

  @NonNull
  public final Button noticeCheckInButton;

  @NonNull
  public final PosterCameraView opencvCameraView;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final TextView progressMessage;

  private PosterCheckInCameraActivityBinding(@NonNull FrameLayout rootView, @NonNull AuthBackgroundView authBackground,
      @NonNull LinearLayout descriptionContainer, @NonNull ProgressBar flowLength,
      @NonNull TextView messageRequestPosterCheckIn, @NonNull Button noticeCheckInButton,
      @NonNull PosterCameraView opencvCameraView, @NonNull FrameLayout progressContainer,
      @NonNull TextView progressMessage) {
    this.rootView = rootView;
    this.authBackground = authBackground;
    this.descriptionContainer = descriptionContainer;
    this.flowLength = flowLength;
    this.messageRequestPosterCheckIn = messageRequestPosterCheckIn;
    this.noticeCheckInButton = noticeCheckInButton;
    this.opencvCameraView = opencvCameraView;
    this.progressContainer = progressContainer;
    this.progressMessage = progressMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosterCheckInCameraActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's FrameLayout root and not the
    // parent; bind both searches from and casts this view.
    View root = inflater.inflate(R.layout.poster_check_in_camera_activity, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, so a caller that wants attachment must
      // supply the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosterCheckInCameraActivityBinding bind(@NonNull View rootView) {
    int id;
    // The IDs mix naming styles, such as flowLength and noticeCheckInButton next to snake_case
    // IDs, and must match the layout exactly. The first null lookup breaks out with id left at
    // that view. For example, if progress_container is missing, progress_message is not searched
    // and the message names progress_container.
    missingId: {
      id = R.id.auth_background;
      AuthBackgroundView authBackground = ViewBindings.findChildViewById(rootView, id);
      if (authBackground == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.flowLength;
      ProgressBar flowLength = ViewBindings.findChildViewById(rootView, id);
      if (flowLength == null) {
        break missingId;
      }

      id = R.id.message_request_poster_check_in;
      TextView messageRequestPosterCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (messageRequestPosterCheckIn == null) {
        break missingId;
      }

      id = R.id.noticeCheckInButton;
      Button noticeCheckInButton = ViewBindings.findChildViewById(rootView, id);
      if (noticeCheckInButton == null) {
        break missingId;
      }

      id = R.id.opencv_camera_view;
      // The camera view is found by ID like the others; a view with this ID but another type fails
      // the cast on assignment.
      PosterCameraView opencvCameraView = ViewBindings.findChildViewById(rootView, id);
      if (opencvCameraView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      // Reached only with all eight views found; the root must be a FrameLayout or this cast
      // throws.
      return new PosterCheckInCameraActivityBinding((FrameLayout) rootView, authBackground, descriptionContainer,
          flowLength, messageRequestPosterCheckIn, noticeCheckInButton, opencvCameraView, progressContainer,
          progressMessage);
    }
    // The missing ID's resource name goes into the NullPointerException message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
