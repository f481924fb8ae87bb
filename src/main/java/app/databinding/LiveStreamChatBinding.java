/*
 * Binds the live stream chat panel to a LiveStreamViewModel2. Two image toggles flip chat and
 * stamp visibility, and a join row and a leave row show the enquete's remaining seconds and
 * remaining hours while the enquete is open. Changes reach the views in two ways: setModel marks
 * bit 0x10, and four observed LiveData values, in registration slots 0 to 3, set bits 0x1, 0x2,
 * 0x4 and 0x8 through onFieldChange. executeBindings clears the pending bits under the lock,
 * re-registers the LiveData those bits affect, and updates only the views whose masks match.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.livestream.EnqueteFragment;
import jp.co.zenvanex.skycompass.livestream.LiveEnquete;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import app.databinding.callback.IndexedClickListener;

public final class LiveStreamChatBinding extends LiveStreamBaseBinding implements IndexedClickListener.IndexClickCallback {
    /**
     * Maps the ids of views that carry no binding expression to their slots in the mapBindings
     * array, 7 to 9.
     */
    public static final SparseIntArray VIEW_ID_INDEXES = new SparseIntArray();
    /**
     * All bits are set at first, but the constructor's invalidateAll narrows this to 0x20 before
     * any rebind.
     */
    public long dirtyFlags = -1L;

    public final LinearLayout joinLayout;

    public final TextView joinLabel;

    public final LinearLayout leaveLayout;

    public final TextView leaveLabel;

    /**
     * Each listener carries the source id that onIndexClick switches on: 1 chat on/off (the primary
     * image), 2 stamps on/off (the secondary image), 3 join, 4 leave.
     */
    public final IndexedClickListener joinClickListener;

    public final IndexedClickListener audienceToggleListener;

    public final IndexedClickListener leaveClickListener;

    public final IndexedClickListener chatToggleListener;

    static {
        VIEW_ID_INDEXES.put(R.id.top_line, 7);
        VIEW_ID_INDEXES.put(R.id.chat_epoxy, 8);
        VIEW_ID_INDEXES.put(R.id.text_chat_invisible, 9);
    }

    public LiveStreamChatBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: 0 is the root ConstraintLayout, 1 to 6 are tagged views, and 7 to 9 come from
        // VIEW_ID_INDEXES.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, VIEW_ID_INDEXES));
    }

    private LiveStreamChatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2, 8 and 9 go to the base constructor; slots 1 and 2 come back as primaryImage
        // and secondaryImage.
        super(bindingComponent, root, (ImageView) bindings[1], (ImageView) bindings[2],
                (EpoxyRecyclerView) bindings[8], (TextView) bindings[9]);
        // top_line is mapped but not kept by this binding
        View topLine = (View) bindings[7];
        this.primaryImage.setTag(null);
        this.secondaryImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.joinLayout = (LinearLayout) bindings[3];
        this.joinLayout.setTag(null);
        this.joinLabel = (TextView) bindings[4];
        this.joinLabel.setTag(null);
        this.leaveLayout = (LinearLayout) bindings[5];
        this.leaveLayout.setTag(null);
        this.leaveLabel = (TextView) bindings[6];
        this.leaveLabel.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        joinClickListener = new IndexedClickListener(this, 3);
        // All four listeners are built before invalidateAll, so the first rebind, which sees bit
        // 0x20, can attach them.
        audienceToggleListener = new IndexedClickListener(this, 1);
        leaveClickListener = new IndexedClickListener(this, 4);
        chatToggleListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // Only variable id 86 is recognised; anything else returns false.
        if (86 == variableId) {
            setModel((LiveStreamViewModel2) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setModel(LiveStreamViewModel2 model) {
        this.model = model;
        synchronized (this) {
            // Bit 0x10 is in every view mask executeBindings checks except the listener mask 0x20,
            // so a new model refreshes the LiveData registrations, both labels and both
            // visibilities.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(86);
        requestRebind();
    }

    @Override
    public final void onIndexClick(int sourceId) {
        switch (sourceId) {
            case 1: {
                LiveStreamViewModel2 model = this.model;
                if (model != null) {
                    Boolean audienceEnabled = model.isChatVisible().getValue();
                    // true and false swap, but a null value stays null, so a LiveData that was
                    // never set is not switched on from here.
                    Boolean toggled = audienceEnabled != null ? Boolean.valueOf(!audienceEnabled.booleanValue()) : null;
                    model.isChatVisible().setValue(toggled);
                }
                break;
            }
            case 2: {
                LiveStreamViewModel2 model = this.model;
                if (model != null) {
                    String.valueOf(model.hashCode());
                    // Same toggle as case 1, applied to isStampVisible: true becomes false, false
                    // becomes true, null stays null.
                    androidx.lifecycle.MutableLiveData<Boolean> chatEnabled = model.isStampVisible();
                    Boolean current = chatEnabled.getValue();
                    chatEnabled.setValue(current != null ? Boolean.valueOf(!current.booleanValue()) : null);
                }
                break;
            }
            // Join and leave both ask for the enquete tab; which layout is visible only decides the
            // label.
            case 3: {
                LiveStreamViewModel2 model = this.model;
                if (model != null) {
                    model.getTabSwitch().onNext(kotlin.Unit.INSTANCE);
                }
                break;
            }
            case 4: {
                LiveStreamViewModel2 model = this.model;
                if (model != null) {
                    model.getTabSwitch().onNext(kotlin.Unit.INSTANCE);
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
        LiveStreamViewModel2 model = this.model;
        int leaveLayoutVisibility = 0;
        LiveEnquete enqueteValue;
        String remainingSecondsTextValue;
        boolean hasRemainingSecondsText;
        String remainingHoursTextValue;
        boolean hasRemainingHoursText;
        // 0x3f covers every input bit, so this block runs on any change: it reads the current
        // enquete and moves the slot-0 observer to it, or drops the observer when the model or
        // enquete is null.
        if ((0x3fL & dirtyFlags) != 0L) {
            LiveData enquete;
            if (model != null) {
                enquete = model.getEnquete();
            } else {
                enquete = null;
            }
            updateLiveDataRegistration(0, enquete);
            if (enquete != null) {
                enqueteValue = (LiveEnquete) enquete.getValue();
            } else {
                enqueteValue = null;
            }
            // 0x37 leaves out 0x8, so a change to the hours text alone does not re-read the
            // seconds text.
            long secondsFlags = dirtyFlags & 0x37L;
            if (secondsFlags != 0L) {
                LiveData remainingSecondsText;
                if (enqueteValue != null) {
                    remainingSecondsText = enqueteValue.getRemainingSecondsText();
                } else {
                    remainingSecondsText = null;
                }
                updateLiveDataRegistration(1, remainingSecondsText);
                if (remainingSecondsText != null) {
                    remainingSecondsTextValue = (String) remainingSecondsText.getValue();
                } else {
                    remainingSecondsTextValue = null;
                }
                hasRemainingSecondsText = remainingSecondsTextValue != null;
                if (secondsFlags != 0L) {
                    // 512 marks that a seconds text is present and 256 that it is absent; the
                    // state block below looks only at 512 and 2048.
                    dirtyFlags |= hasRemainingSecondsText ? 512L : 256L;
                }
            } else {
                hasRemainingSecondsText = false;
                remainingSecondsTextValue = null;
            }
            // 0x3d leaves out 0x2, so a change to the seconds text alone does not re-read the
            // hours text.
            long hoursFlags = dirtyFlags & 0x3dL;
            if (hoursFlags != 0L) {
                LiveData remainingHoursText;
                if (enqueteValue != null) {
                    remainingHoursText = enqueteValue.getRemainingHoursText();
                } else {
                    remainingHoursText = null;
                }
                updateLiveDataRegistration(3, remainingHoursText);
                if (remainingHoursText != null) {
                    remainingHoursTextValue = (String) remainingHoursText.getValue();
                } else {
                    remainingHoursTextValue = null;
                }
                hasRemainingHoursText = remainingHoursTextValue != null;
                if (hoursFlags != 0L) {
                    dirtyFlags |= hasRemainingHoursText ? 2048L : 1024L;
                }
            } else {
                hasRemainingHoursText = false;
                remainingHoursTextValue = null;
            }
        } else {
            hasRemainingHoursText = false;
            hasRemainingSecondsText = false;
            enqueteValue = null;
            remainingHoursTextValue = null;
            remainingSecondsTextValue = null;
        }
        // the state is only read when one of the texts is present
        boolean enqueteStateOpen;
        // 0xa00 is 512 plus 2048; when neither is set, the slot-2 observer is left as it was and
        // enqueteStateOpen is false.
        if ((dirtyFlags & 0xa00L) != 0L) {
            LiveData enqueteState;
            if (enqueteValue != null) {
                enqueteState = enqueteValue.getEnqueteState();
            } else {
                enqueteState = null;
            }
            updateLiveDataRegistration(2, enqueteState);
            // Any value other than OPEN, including null, counts as closed.
            enqueteStateOpen = (enqueteState != null ? (EnqueteFragment.EnqueteState) enqueteState.getValue() : null)
                    == EnqueteFragment.EnqueteState.OPEN;
        } else {
            enqueteStateOpen = false;
        }
        // Worked example: a seconds text of "30" with state OPEN makes showJoinLayout true and the
        // join row VISIBLE, while a null seconds text hides the row whatever the state.
        long joinFlags = dirtyFlags & 0x37L;
        int joinLayoutVisibility;
        if (joinFlags != 0L) {
            boolean showJoinLayout;
            if (hasRemainingSecondsText) {
                showJoinLayout = enqueteStateOpen;
            } else {
                showJoinLayout = false;
            }
            if (joinFlags != 0L) {
                dirtyFlags |= showJoinLayout ? 8192L : 4096L;
            }
            if (!showJoinLayout) {
                joinLayoutVisibility = View.GONE;
            } else {
                joinLayoutVisibility = View.VISIBLE;
            }
        } else {
            joinLayoutVisibility = 0;
        }
        // This reuses and may overwrite enqueteStateOpen, so the join visibility above must be
        // computed first; the leave row ends up VISIBLE only when an hours text exists and the
        // state is OPEN, and GONE otherwise.
        long leaveFlags = dirtyFlags & 0x3dL;
        if (leaveFlags != 0L) {
            if (!hasRemainingHoursText) {
                enqueteStateOpen = false;
            }
            if (leaveFlags != 0L) {
                dirtyFlags |= enqueteStateOpen ? 128L : 64L;
            }
            if (!enqueteStateOpen) {
                leaveLayoutVisibility = View.GONE;
            }
        }
        // Listeners are attached only on bit 0x20, which only invalidateAll sets; they read
        // this.model at click time, so a later setModel needs no re-attach.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.primaryImage.setOnClickListener(audienceToggleListener);
            this.secondaryImage.setOnClickListener(chatToggleListener);
            this.joinLayout.setOnClickListener(joinClickListener);
            this.leaveLayout.setOnClickListener(leaveClickListener);
        }
        if ((dirtyFlags & 0x37L) != 0L) {
            joinLayout.setVisibility(joinLayoutVisibility);
        }
        // 0x33 leaves out 0x4 and 0x8, because the join label depends only on the enquete and its
        // seconds text.
        if ((dirtyFlags & 0x33L) != 0L) {
            TextViewBindingAdapter.setText(this.joinLabel, remainingSecondsTextValue);
        }
        if ((dirtyFlags & 0x3dL) != 0L) {
            leaveLayout.setVisibility(leaveLayoutVisibility);
        }
        // 0x39 likewise leaves out 0x2 and 0x4, so only the enquete, the hours text, the model or
        // invalidateAll refresh the leave label.
        if ((dirtyFlags & 0x39L) != 0L) {
            TextViewBindingAdapter.setText(this.leaveLabel, remainingHoursTextValue);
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
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 are the LiveData registered in executeBindings. Each handler returns true
        // only for fieldId 0, and a true result makes the library schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModelEnquete((LiveData) object, fieldId);
            case 1:
                return onChangeModelEnqueteRemainingSecondsText((LiveData) object, fieldId);
            case 2:
                return onChangeModelEnqueteEnqueteState((LiveData) object, fieldId);
            case 3:
                return onChangeModelEnqueteRemainingHoursText((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x1 lies in every view mask, so a new enquete refreshes both rows' texts and visibility.
     */
    private boolean onChangeModelEnquete(LiveData modelEnquete, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 reaches only the seconds path: the join visibility and the join label.
     */
    private boolean onChangeModelEnqueteRemainingSecondsText(LiveData modelEnqueteRemainingSecondsText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 re-reads both texts so that 512 or 2048 can be set and the state read again; it
     * updates both visibilities but neither label.
     */
    private boolean onChangeModelEnqueteEnqueteState(LiveData modelEnqueteEnqueteState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 reaches only the hours path: the leave visibility and the leave label.
     */
    private boolean onChangeModelEnqueteRemainingHoursText(LiveData modelEnqueteRemainingHoursText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
}
