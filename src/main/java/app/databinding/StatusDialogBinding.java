/*
 * Shows an account status in a dialog and forwards its two button clicks to the dialog view's
 * listener. setStatus(), setDialogView() and invalidateAll() set bits in dirtyFlags.
 * executeBindings() copies the user name, id and rank into the three texts and, on the initial
 * pass, attaches the click handlers. A click reaches onIndexClick(), which reads dialogView at
 * that moment, so a new dialog view takes effect without a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.callback.IndexedClickListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView;

public final class StatusDialogBinding extends StatusDialogBaseBinding
        implements IndexedClickListener.IndexClickCallback {

  public final IndexedClickListener cancelClickHandler;

  public final IndexedClickListener confirmClickHandler;

  /**
   * Bits: 0x1 means the dialog view was set, 0x2 the status was set, and 0x4 a full rebind is
   * needed.
   */
  public long dirtyFlags = -1L;

  public StatusDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
  }

  /**
   * Slots: 4 is confirm, 5 close, 1 the title, 2 the message, 3 the detail, and 0 a FrameLayout.
   */
  private StatusDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (Button) bindings[4],
            (Button) bindings[5],
            (TextView) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3]);
    confirmButton.setTag(null);
    closeButton.setTag(null);
    ((FrameLayout) bindings[0]).setTag(null);
    titleText.setTag(null);
    messageText.setTag(null);
    detailText.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Index 2 leads to onCancel and index 1 to onConfirm in onIndexClick. These numbers must match
    // its switch cases.
    cancelClickHandler = new IndexedClickListener(this, 2);
    confirmClickHandler = new IndexedClickListener(this, 1);
    // Called after both handlers exist, so the pass it schedules can attach them.
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    StatusDialogView.AccountStatusArgs status = this.status;
    String statusGameUserId = null;
    String statusGameUserRank = null;
    String statusGameUserName = null;

    // 0x6 covers a new status or a full rebind; 0x1 alone, a new dialog view, changes no view. A
    // null status sets all three texts to null.
    if ((dirtyFlags & 0x6L) != 0) {
        if (status != null) {
          // read status.gameUserId
          statusGameUserId = status.gameUserId;
          // read status.gameUserRank
          statusGameUserRank = status.gameUserRank;
          // read status.gameUserName
          statusGameUserName = status.gameUserName;
        }
    }
    // Only the full-rebind bit attaches the listeners, so they are set once and not on every
    // status change.
    if ((dirtyFlags & 0x4L) != 0) {
      this.confirmButton.setOnClickListener(confirmClickHandler);
      this.closeButton.setOnClickListener(cancelClickHandler);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // The name goes to titleText, the id to messageText and the rank to detailText.
      TextViewBindingAdapter.setText(this.titleText, statusGameUserName);
      TextViewBindingAdapter.setText(this.messageText, statusGameUserId);
      TextViewBindingAdapter.setText(this.detailText, statusGameUserRank);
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
      // This sets only the initial-pass bit. executeBindings() treats it as covering both the listeners and the
      // text fields.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int mode) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Id 21 stores the dialog view and id 66 the status; any other id returns false.
    if (21 == variableId) {
      setDialogView((StatusDialogView) variable);
    } else if (66 == variableId) {
      setStatus((StatusDialogView.AccountStatusArgs) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public final void setDialogView(StatusDialogView DialogView) {
    this.dialogView = DialogView;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(21);
    requestRebind();
  }

  @Override
  public final void setStatus(StatusDialogView.AccountStatusArgs Status) {
    this.status = Status;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(66);
    requestRebind();
  }

  @Override
  public final void onIndexClick(int index) {
    // Any other index does nothing, and a null dialog view or listener drops the click.
    switch (index) {
      case 2: {
        StatusDialogView dialogView = this.dialogView;
        if (dialogView != null) {
          StatusDialogView.Listener listener = dialogView.listener;
          if (listener != null) {
            listener.onCancel();
          }
        }
        break;
      }
      case 1: {
        StatusDialogView dialogView = this.dialogView;
        if (dialogView != null) {
          StatusDialogView.Listener listener = dialogView.listener;
          if (listener != null) {
            listener.onConfirm();
          }
        }
        break;
      }
    }
  }
}
