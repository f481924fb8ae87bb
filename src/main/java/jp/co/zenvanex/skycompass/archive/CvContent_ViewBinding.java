/*
 * Attaches the title, text, CV text and CV layout views found in a view tree to the matching
 * CvContent fields, and nulls them again on unbind.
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

public class CvContent_ViewBinding implements Unbinder {
  private CvContent target;

  @UiThread
  public CvContent_ViewBinding(CvContent target, View source) {
    this.target = target;

    // These lookups are optional, so a layout without one of these ids leaves that field null
    // instead of failing, and CvContent code has to allow for null in each of the four fields.
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTextView = Utils.findOptionalViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    target.mCV = Utils.findOptionalViewAsType(source, R.id.cv_data, "field 'mCV'", TextView.class);
    target.mCVLayout = Utils.findOptionalViewAsType(source, R.id.cv_data_layout, "field 'mCVLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CvContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind call throw instead of clearing the fields
    // again.
    this.target = null;

    target.mTitleView = null;
    target.mTextView = null;
    target.mCV = null;
    target.mCVLayout = null;
  }
}
