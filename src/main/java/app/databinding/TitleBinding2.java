package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.R;

public final class TitleBinding2 extends TitleBaseBinding {

  public long dirtyFlags = -1L;

  public final TextView titleView;

  public TitleBinding2(t1.e_2 bindingComponent, View root) {
    this(bindingComponent, root, s(bindingComponent, root, 2, null, null));
  }

  /**
   * Slot 0 is the LinearLayout root and slot 1 is the title TextView.
   */
  private TitleBinding2(t1.e_2 bindingComponent, View root, Object[] bindings) {
    super(root, bindingComponent);
    ((LinearLayout) bindings[0]).setTag(null);
    this.titleView = (TextView) bindings[1];
    this.titleView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    q();
  }

  @Override
  public final void i() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    String text = this.text;

    // Bit 0x1 marks new text and 0x2 the initial pass. A null text is still passed on.
    if ((dirtyFlags & 0x3L) != 0) {
      u1.c_2.a(this.titleView, text);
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
      // This is only the initial-pass bit. setText adds 0x1 on top of it.
      dirtyFlags = 0x2L;
    }
    w();
  }

  @Override
  public final boolean u(int localFieldId, int mode, Object object) {
    return false;
  }

  @Override
  public final boolean A(int variableId, Object variable) {
    // Only variable id 56 (the text) is handled; other ids return false.
    if (56 == variableId) {
      setText((String) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public final void setText(String Text) {
    this.text = Text;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    e(56);
    w();
  }
}
