/*
 * Binds ArchiveGalleryFragment's view fields from an inflated layout by resource id. The recycler
 * view and the mode button are optional and may be left null, while the empty label is required.
 * unbind nulls all three and can run only once, because a second call finds no target and throws.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveGalleryFragment_ViewBinding implements Unbinder {
  private ArchiveGalleryFragment target;

  @UiThread
  public ArchiveGalleryFragment_ViewBinding(ArchiveGalleryFragment target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the id is absent; the required lookup below fails
    // instead.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyElement = Utils.findRequiredViewAsType(source, R.id.empty_element, "field 'mEmptyElement'", TextView.class);
    target.mListChangeButton = Utils.findOptionalViewAsType(source, R.id.list_change_button, "field 'mListChangeButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveGalleryFragment target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyElement = null;
    target.mListChangeButton = null;
  }
}
