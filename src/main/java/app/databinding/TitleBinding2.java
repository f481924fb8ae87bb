/*
 * Binds one string into a title TextView. setText() and invalidateAll() each set a bit, and
 * executeBindings() writes the stored text into the view when either bit is present.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;

public final class TitleBinding2 extends TitleBaseBinding {

  /**
   * Bit 0x1 means the text was set and bit 0x2 means a full rebind; invalidateAll() in the
   * constructor replaces -1 with 0x2.
   */
  public long dirtyFlags = -1L;

  public final TextView titleView;

  public TitleBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private TitleBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(root, bindingComponent);
    ((LinearLayout) bindings[0]).setTag(null);
    // Slot 1 of the two mapped slots is the title view; slot 0 is the LinearLayout.
    this.titleView = (TextView) bindings[1];
    this.titleView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    String text = this.text;

    // 0x3 covers both bits, so setting the text to null also clears the view.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, text);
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
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int mode) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Only id 56 is accepted, and setText() notifies that same id.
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
    notifyPropertyChanged(56);
    requestRebind();
  }
}
