/*
 * Connects ArchiveCharacterFragment's recycler_view and emptyElement to its fields when built with
 * a root view, and nulls them again on unbind. Both lookups are required, so binding fails if
 * either view is missing or has the wrong type.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveCharacterFragment_ViewBinding implements Unbinder {
  private ArchiveCharacterFragment target;

  @UiThread
  public ArchiveCharacterFragment_ViewBinding(ArchiveCharacterFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyElement, "field 'mEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveCharacterFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyTextView = null;
  }
}
