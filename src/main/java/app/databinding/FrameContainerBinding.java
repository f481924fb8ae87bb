/*
 * Wraps a layout whose only mapped view is its FrameLayout root and binds no data; the dirty bit
 * just tracks whether the first pass has run.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

public final class FrameContainerBinding extends ViewBinderBase2 {
  public long mDirtyFlags = -1L;

  public FrameContainerBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, filled with the root view; there is no id table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private FrameContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes the root before the component, the reverse of the order this
    // class receives them in.
    super(root, bindingComponent);
    ((FrameLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Bit 0x1 keeps hasPendingBindings true until executeBindings clears it.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Every variable id is reported as set and the value discarded.
    return true;
  }
}
