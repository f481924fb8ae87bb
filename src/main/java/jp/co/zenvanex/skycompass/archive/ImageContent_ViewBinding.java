/*
 * Connects an ImageContent to its title text view and two picture layouts found inside a given
 * source view, and later drops those references. The constructor fills the fields; unbind clears
 * them once.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ImageContent_ViewBinding implements Unbinder {
  private ImageContent target;

  @UiThread
  public ImageContent_ViewBinding(ImageContent target, View source) {
    this.target = target;

    // Each lookup is optional. A layout without the id leaves the field null, so ImageContent must
    // null-check these views. A view of another class makes the cast fail.
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mPicturesLayout = Utils.findOptionalViewAsType(source, R.id.pictures_layout, "field 'mPicturesLayout'", LinearLayout.class);
    target.mPicturesImageLayout = Utils.findOptionalViewAsType(source, R.id.pictures_image_layout, "field 'mPicturesImageLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageContent target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mPicturesLayout = null;
    target.mPicturesImageLayout = null;
  }
}
