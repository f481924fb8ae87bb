package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;

/**
 * Puts one string into messageText.
 */
public final class MessageTextBinding extends StringBinding {
  public long mDirtyFlags = -1L;
  public final TextView messageText;

  public MessageTextBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private MessageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(root, bindingComponent);
    ((LinearLayout) bindings[0]).setTag(null);
    this.messageText = (TextView) bindings[1];
    this.messageText.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    String value = this.value;
    // Runs for a setValue call (0x1) or the full rebind invalidateAll() requests (0x2). A null value is passed
    // through as is.
    if ((dirtyFlags & 3L) != 0L) {
      TextViewBindingAdapter.setText(this.messageText, value);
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
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet;
    // Only id 81 is accepted; other ids return false.
    if (81 == variableId) {
      setValue((String) variable);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setValue(String value) {
    // The field is written before its bit is set, and executeBindings() reads and clears the bits under the same
    // lock. A value set mid-rebind is therefore picked up by the next pass.
    this.value = value;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(81);
    requestRebind();
  }
}
