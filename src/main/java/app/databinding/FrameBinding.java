package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import jp.co.zenvanex.skycompass.R;

public final class FrameBinding extends FrameBinding2 {

  /**
   * Overwritten with 0x1 by q() in the constructor. Any nonzero value makes o() report pending
   * work.
   */
  public long dirtyFlags = -1L;

  public FrameBinding(t1.e_2 bindingComponent, View root) {
    super(bindingComponent, root, (FrameLayout) s(bindingComponent, root, 1, null, null)[0]);
    ((FrameLayout) container).setTag(null);
    root.setTag(R.id.dataBinding, this);
    q();
  }

  @Override
  public final void i() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public final boolean o() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void q() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    w();
  }

  @Override
  public final boolean u(int localFieldId, int mode, Object object) {
    return false;
  }

  @Override
  public final boolean A(int variableId, Object variable) {
    return true;
  }
}
