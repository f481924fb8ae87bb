/*
 * Binds PosterDebugActivity's three text fields and its checkbox to views in the source root. Taps
 * on button_move_sdcard are sent to the activity's onClick copy action. The button is kept here
 * rather than on the activity, so unbind can take its listener off after clearing the four
 * activity fields. Calling unbind twice throws.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PosterDebugActivity_ViewBinding implements Unbinder {
  private PosterDebugActivity target;

  /**
   * Kept only for unbind; without it the click listener could not be detached.
   */
  private View moveSdcardButton;

  @UiThread
  public PosterDebugActivity_ViewBinding(final PosterDebugActivity target, View source) {
    this.target = target;

    View view;
    target.apiStatusCode = Utils.findRequiredViewAsType(source, R.id.api_status_code, "field 'apiStatusCode'", EditText.class);
    target.threshold = Utils.findRequiredViewAsType(source, R.id.threshold, "field 'threshold'", EditText.class);
    target.needPictureFromStorage = Utils.findRequiredViewAsType(source, R.id.needPictureFromStorage, "field 'needPictureFromStorage'", CheckBox.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guide'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_move_sdcard, "method 'onClick'");
    moveSdcardButton = view;
    // Quick repeated taps collapse into one, so a burst starts at most one file copy.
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
    PosterDebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apiStatusCode = null;
    target.threshold = null;
    target.needPictureFromStorage = null;
    target.guide = null;

    // Detaching the listener stops a tap after unbind from reaching an activity whose views are
    // null.
    moveSdcardButton.setOnClickListener(null);
    moveSdcardButton = null;
  }
}
