package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import jp.co.zenvanex.skycompass.R;

/**
 * Binds nothing: there is one slot, the FrameLayout root, and no variables.
 */
public final class FrameContainerBinding extends ViewBinderBase2 {
  public long mDirtyFlags = -1L;

  public FrameContainerBinding(t1.e_2 bindingComponent, View root) {
    this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 1, null, null));
  }

  private FrameContainerBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
    super(root, bindingComponent);
    ((FrameLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    q();
  }

  @Override
  public final void i() {
    // Only clears the flags; there is nothing to push into views.
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean o() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void q() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    w();
  }

  @Override
  public final boolean u(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final boolean A(int variableId, Object variable) {
    // Every variable id is reported as set, though nothing is stored.
    return true;
  }
}
