/*
 * Binds a live-stream view model to a chat input row. The message LiveData fills the edit text,
 * chat visibility and sendability together enable the image button, and typed text flows back into
 * the message through the inverse listener. setViewModel sets bit 0x8, LiveData changes arrive
 * through onFieldChange as bits 0x1 to 0x4, and invalidateAll sets 0x10. executeBindings snapshots
 * and clears these bits under the lock, re-registers the observers and writes only the views whose
 * inputs changed.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

public final class LiveChatInputBinding extends LivestreamInputBinding {

  /**
   * Bits: 0x1 message, 0x2 chat visibility, 0x4 sendable, 0x8 view model, 0x10 full bind. 0x20 and
   * 0x40 are set only on the local copy inside executeBindings().
   */
  public long mDirtyFlags;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Pushes the edited text back into the view model
  public final InverseBindingListener mSendClickListener = new InverseBindingListener() {
    @Override
    public final void onChange() {

      LiveChatInputBinding liveChatInputBinding = LiveChatInputBinding.this;

      String text = liveChatInputBinding.editText.getText().toString();

      LiveStreamViewModel2 viewModel = liveChatInputBinding.viewModel;

      if (viewModel != null) {
        androidx.lifecycle.MutableLiveData<String> messageData = viewModel.getMessage();

        // With no view model or no message LiveData, the typed text is dropped.
        if (messageData != null)
          messageData.setValue(text);
      }
    }
  };

  static {
    // The send button sits in slot 3 of the length-4 array, which the constructor casts to Button.
    sViewsWithIds.put(R.id.btnSendMessage, 3);
  }

  public LiveChatInputBinding(
      DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private LiveChatInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent,
        root,
        (Button) bindings[3],
        (ImageButton) bindings[1],
        (EditText) bindings[2]);

    // The -1 only lasts until invalidateAll() below replaces it with 16.
    this.mDirtyFlags = -1;
    this.imageButton.setTag(null);
    this.editText.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 16L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {

    long l;

    // localFieldId matches the slot given to updateLiveDataRegistration() in executeBindings(): 0 message, 1 isChatEnabled, 2 isSendable.
    // It marks bit 1 << id. Any fieldId other than 0 returns false.
    switch (localFieldId) {

      case 0:
        if (fieldId != 0) {
          break;
        }
        synchronized (this) {
          l = 0x1L;
          mDirtyFlags |= l;
        }
        return true;

      case 1:
        if (fieldId != 0) {
          break;
        }
        synchronized (this) {
          l = 0x2L;
          mDirtyFlags |= l;
        }
        return true;

      case 2:
        if (fieldId != 0) {
          break;
        }
        synchronized (this) {
          l = 0x4L;
          mDirtyFlags |= l;
        }
        return true;

      default:
        break;
    }

    return false;
  }

  @Override
  public final boolean setVariable(int id, Object object) {

    LiveStreamViewModel2 liveStreamViewModel2;

    // 86 is the stream info variable id, the same one passed to notifyPropertyChanged(86).
    if (86 == id) {
      liveStreamViewModel2 = (LiveStreamViewModel2) object;
    } else {
      return false;
    }

    // Delegating here means setVariable and a direct setViewModel call both set bit 0x8.
    setViewModel(liveStreamViewModel2);
    return true;
  }

  @Override
  public final void setViewModel(LiveStreamViewModel2 liveStreamViewModel2) {
    this.viewModel = liveStreamViewModel2;
    synchronized (this) {
      // 0x8 is part of masks 25 and 30, so executeBindings() re-reads every source of the new view model.
      this.mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(86);
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    boolean chatEnabled;
    String message = null;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      mDirtyFlags = 0L;
    }
    LiveStreamViewModel2 viewModel = this.viewModel;
    boolean enabled = true;
    boolean sendable = false;

    // 31 covers bits 0x1 to 0x10. When none is set, no source is read again and chatEnabled stays
    // false.
    if ((dirtyFlags & 31) != 0L) {
      // 25 is 0x1, 0x8 and 0x10. Registering slot 0 makes later message changes come back through
      // onFieldChange case 0.
      if ((dirtyFlags & 25) != 0L) {
        LiveData messageData = viewModel != null ? viewModel.getMessage() : null;
        updateLiveDataRegistration(0, messageData);
        if (messageData != null) {
          message = (String) messageData.getValue();
        }
      }
      // 30 is 0x2, 0x4, 0x8 and 0x10. It includes the sendable bit, so a sendable change also
      // re-reads visibility, which the button state needs.
      if ((dirtyFlags & 30) != 0L) {
        LiveData chatEnabledData = viewModel != null ? viewModel.isChatVisible() : null;
        updateLiveDataRegistration(1, chatEnabledData);

        // safeUnbox turns a null Boolean into false, so a missing LiveData or value counts as
        // hidden.
        chatEnabled = safeUnbox(chatEnabledData != null ? (Boolean) chatEnabledData.getValue() : null);
        if ((dirtyFlags & 30L) != 0L) {
          if (chatEnabled) {
            // 64 means sendability must be read. When chat is hidden, isSendable is not read and
            // slot 2 is not re-registered.
            dirtyFlags |= 64L;
          } else {
            dirtyFlags |= 32L;
          }
        }
      } else {
        chatEnabled = false;
      }
    } else {
      chatEnabled = false;
    }

    // The second condition is only observed while the first one holds
    if ((dirtyFlags & 64) != 0L) {
      LiveData sendableData = viewModel != null ? viewModel.isSendable() : null;
      updateLiveDataRegistration(2, sendableData);

      sendable = safeUnbox(sendableData != null ? (Boolean) sendableData.getValue() : null);
    }

    if ((dirtyFlags & 30) == 0L) {
      enabled = false;
    }
    // The button is enabled only if mask 30 was dirty, chat is visible and sending is allowed. For
    // example, visible true and sendable false gives false.
    if (enabled && chatEnabled) {
      enabled = sendable;
    } else {
      enabled = false;
    }

    if ((dirtyFlags & 30) != 0L) {
      this.imageButton.setEnabled(enabled);
    }
    if ((dirtyFlags & 25) != 0L) {
      // TextViewBindingAdapter.setText skips unchanged text, so a value that the inverse listener
      // has just written back does not reset the field.
      TextViewBindingAdapter.setText(this.editText, message);
    }
    // Only the full-bind bit installs the listener, so it is set once, from the constructor's invalidateAll().
    if ((dirtyFlags & 16) != 0L) {
      TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, this.mSendClickListener);
    }
  }
}
