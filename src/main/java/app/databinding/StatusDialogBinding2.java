/*
 * Binds an account status dialog. setStatus supplies the user name, id and rank shown in three
 * text views, and setView supplies the StatusDialogView whose listener receives confirm and cancel
 * clicks. Bits 0x1 (view), 0x2 (status) and 0x4 (invalidateAll) record pending work.
 * executeBindings refreshes the texts on 0x2 or 0x4 and attaches the two click listeners only on
 * 0x4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import app.databinding.callback.IndexedClickListener;

public final class StatusDialogBinding2 extends StatusDialogBase implements IndexedClickListener.IndexClickCallback {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final IndexedClickListener closeButtonListener;
    public final IndexedClickListener popupButtonListener;

    static {
        // popup_icon has no binding expression, so it is found by id and placed in slot 6 of the
        // seven-slot array.
        sViewsWithIds.put(R.id.popup_icon, 6);
    }

    public StatusDialogBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private StatusDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 5 become confirmButton and closeButton, and slots 1 to 3 the title, message
        // and detail texts.
        super(bindingComponent, root, (Button) bindings[4], (Button) bindings[5],
                (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        // popup_icon is mapped but not kept by this binding
        ImageView popupIcon = (ImageView) bindings[6];
        this.confirmButton.setTag(null);
        this.closeButton.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.detailText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        closeButtonListener = new IndexedClickListener(this, 2);
        // Ids 2 and 1 select onCancel and onConfirm in onIndexClick; both listeners must exist
        // before invalidateAll triggers the first rebind.
        popupButtonListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Id 21 sets the view and id 66 the status; any other id returns false without changing
        // anything.
        if (21 == variableId) {
            setView((StatusDialogView) variable);
        } else {
            if (66 != variableId) {
                return false;
            }
            setStatus((StatusDialogView.AccountStatusArgs) variable);
        }
        return true;
    }

    @Override
    public final void setView(StatusDialogView view) {
        this.statusDialogView = view;
        synchronized (this) {
            // Bit 0x1 matches no mask in executeBindings, so setting the view only records it; the
            // click handlers read it when a click arrives.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }

    @Override
    public final void setStatus(StatusDialogView.AccountStatusArgs status) {
        this.status = status;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(66);
        requestRebind();
    }

    @Override
    public final void onIndexClick(int sourceId) {
        switch (sourceId) {
            case 1: {
                StatusDialogView view = this.statusDialogView;
                if (view != null) {
                    StatusDialogView.Listener listener = view.listener;
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
                break;
            }
            case 2: {
                StatusDialogView view = this.statusDialogView;
                if (view != null) {
                    StatusDialogView.Listener listener = view.listener;
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StatusDialogView.AccountStatusArgs status = this.status;
        long statusFlags = dirtyFlags & 0x6L;
        String statusGameUserId;
        String statusGameUserRank;
        String statusGameUserName;
        // A null status leaves all three strings null, so the texts are cleared when status is set
        // to null.
        if (statusFlags != 0L && status != null) {
            statusGameUserId = status.gameUserId;
            statusGameUserRank = status.gameUserRank;
            statusGameUserName = status.gameUserName;
        } else {
            statusGameUserId = null;
            statusGameUserName = null;
            statusGameUserRank = null;
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // confirmButton gets the id-1 listener (onConfirm) and closeButton the id-2 listener
            // (onCancel).
            this.confirmButton.setOnClickListener(popupButtonListener);
            this.closeButton.setOnClickListener(closeButtonListener);
        }
        if (statusFlags != 0L) {
            // The name goes to titleText, the id to messageText and the rank to detailText.
            TextViewBindingAdapter.setText(this.titleText, statusGameUserName);
            TextViewBindingAdapter.setText(this.messageText, statusGameUserId);
            TextViewBindingAdapter.setText(this.detailText, statusGameUserRank);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, so field changes never trigger a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
