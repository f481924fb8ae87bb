/*
 * Binds PosterCheckInCameraActivity's camera view, auth background, progress views and flow-length
 * bar. It also routes taps on the notice check-in button to the activity's onClick. The button is
 * kept in a field of this binder, because the activity has no field for it. unbind uses that
 * reference to detach the listener after clearing the activity's fields.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView;

public class PosterCheckInCameraActivity_ViewBinding implements Unbinder {
  private PosterCheckInCameraActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity never receives this view.
   */
  private View noticeCheckInButton;

  @UiThread
  public PosterCheckInCameraActivity_ViewBinding(PosterCheckInCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mOpenCvCameraView = Utils.findRequiredViewAsType(source, R.id.opencv_camera_view, "field 'mOpenCvCameraView'", PosterCameraView.class);
    target.mAuthBackground = Utils.findRequiredViewAsType(source, R.id.auth_background, "field 'mAuthBackground'", AuthBackgroundView.class);
    // The view with id progress_container is stored as an untyped View under the name
    // mProgressBar.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_container, "field 'mProgressBar'");
    target.mProgressMessage = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'mProgressMessage'", TextView.class);
    target.mFlowLength = Utils.findRequiredViewAsType(source, R.id.flowLength, "field 'mFlowLength'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.noticeCheckInButton, "method 'onClick'");
    noticeCheckInButton = view;
    // The debouncing listener ignores further taps until it re-enables itself on a later
    // main-thread pass, so a quick burst runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterCheckInCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenCvCameraView = null;
    target.mAuthBackground = null;
    target.mProgressBar = null;
    target.mProgressMessage = null;
    target.mFlowLength = null;

    // Removing the listener stops later taps from calling into an activity whose fields are
    // already null.
    noticeCheckInButton.setOnClickListener(null);
    noticeCheckInButton = null;
  }
}
