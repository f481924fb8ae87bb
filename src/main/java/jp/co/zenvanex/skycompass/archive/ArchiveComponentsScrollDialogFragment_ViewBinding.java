/*
 * Binds ArchiveComponentsScrollDialogFragment's views. scroll_view is required and fails binding
 * if it is absent. components and title are optional and become null when the layout lacks them,
 * which is why the dialog checks both for null. unbind clears all three fields and throws on a
 * second call.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveComponentsScrollDialogFragment_ViewBinding implements Unbinder {
  private ArchiveComponentsScrollDialogFragment target;

  @UiThread
  public ArchiveComponentsScrollDialogFragment_ViewBinding(ArchiveComponentsScrollDialogFragment target,
      View source) {
    this.target = target;

    target.mComponentContainer = Utils.findOptionalViewAsType(source, R.id.components, "field 'mComponentContainer'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveComponentsScrollDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComponentContainer = null;
    target.mScrollView = null;
    target.mTextView = null;
  }
}
