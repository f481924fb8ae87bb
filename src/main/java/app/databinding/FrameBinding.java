/*
 * Wraps a single FrameLayout root, exposed as container, with no bound variables. The dirty flags
 * only track whether the first binding pass has run.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

public final class FrameBinding extends FrameBinding2 {

  /**
   * Overwritten with 0x1 by invalidateAll() in the constructor. Any nonzero value makes hasPendingBindings() report pending
   * work.
   */
  public long dirtyFlags = -1L;

  public FrameBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings() fills one slot, the root FrameLayout, which is passed to the base class as the
    // container.
    super(bindingComponent, root, (FrameLayout) mapBindings(bindingComponent, root, 1, null, null)[0]);
    ((FrameLayout) container).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int mode) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
