/*
 * Binds one answer row of a live enquete. The answer's rate and text fill two labels, the checkbox
 * shows whether the stream's selected answer id equals this answer's id, the row is enabled only
 * while the enquete is open, and the progress bar is tinted by the checked flag. Three variables
 * set dirty bits 0x8 (item), 0x10 (checked) and 0x20 (stream), three observed LiveData slots set
 * 0x1, 0x2 and 0x4, and 0x40 means a full rebind. executeBindings clears the bits and uses masks
 * to rerun only the parts an update touched.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.livestream.EnqueteFragment;
import jp.co.zenvanex.skycompass.livestream.LiveEnquete;
import jp.co.zenvanex.skycompass.livestream.LiveStreamResponse;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class LiveRateBinding extends CheckableItemBinding {
    /**
     * Every bit is set until the constructor's invalidateAll narrows the value to 0x40.
     */
    public long dirtyFlags = -1L;

    public LiveRateBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots and no id-only views; the constructor takes the root layout from slot 0, the
        // checkbox from 1, the status text from 2, the name text from 3 and the progress bar from
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private LiveRateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            ,(AppCompatCheckBox) bindings[1]
            ,(ConstraintLayout) bindings[0]
            ,(ProgressBar) bindings[4]
            ,(CustomFontTextView) bindings[3]
            ,(TextView) bindings[2]
            );
        this.checkBox.setTag(null);
        this.itemLayout.setTag(null);
        this.progressBar.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // This is the last step, after the superclass has stored every view that the scheduled
        // rebind will touch.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x40 forces a full rebind. It lies inside every mask used in executeBindings() (0x6a, 0x48,
                // 0x50, 0x6f, 0x65), so the first pass writes every view.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts ids 46, 33 and 86; any other id returns false.
        if (46 == variableId) {
            bindItem((LiveStreamResponse.Answer) variable);
        }
        else if (33 == variableId) {
            // The cast unboxes into setChecked(boolean), so a null Boolean throws
            // NullPointerException.
            setChecked((Boolean) variable);
        }
        else if (86 == variableId) {
            bindStream((LiveStreamViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setChecked(boolean checked) {
        // Unlike bindPage in FestivalFunctionBinding, these setters register no observer on the
        // object itself; only the LiveData that executeBindings reads from the stream are
        // observed.
        this.mChecked = checked;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        requestRebind();
    }

    @Override
    public final void bindItem(LiveStreamResponse.Answer item) {
        this.mItem = item;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(46);
        requestRebind();
    }

    @Override
    public final void bindStream(LiveStreamViewModel2 stream) {
        this.mStream = stream;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(86);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId matches the index passed to updateLiveDataRegistration in executeBindings(): 0 is the enquete LiveData, 1 the
        // user answer id, and 2 the enquete's state.
        switch (localFieldId) {
            case 0 :
                return onChangeStreamStateEnqueteState((LiveData) object, fieldId);
            case 1 :
                return onChangeStreamStateUserLiveAnswerId((LiveData) object, fieldId);
            case 2 :
                return onChangeStreamStateEnqueteStateState((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData updates arrive with fieldId 0, the only id these three handlers accept.
     */
    private boolean onChangeStreamStateEnqueteState(LiveData streamStateEnqueteState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStreamStateUserLiveAnswerId(LiveData streamStateUserLiveAnswerId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStreamStateEnqueteStateState(LiveData streamStateEnqueteStateState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Snapshots and clears the flags under the lock, so updates that arrive during the pass
        // set bits for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveStreamResponse.Answer checkState = this.mItem;
        boolean checked = this.mChecked;
        LiveStreamViewModel2 streamState = this.mStream;
        String checkStateRateText = null;
        String checkStateText = null;
        int rateViewVisibility = 0;
        int checkStateAnswerId = 0;
        int progressBarColor = 0;
        boolean enqueteOpen = false;
        boolean answerChecked = false;

        if ((dirtyFlags & 0x6aL) != 0) {
            // 0x48 is 0x40 and 0x8, so the labels are rebuilt only for a new item or a full
            // rebind, while the outer 0x6a (0x40, 0x20, 0x8, 0x2) also rereads the answer id.
            if ((dirtyFlags & 0x48L) != 0) {
                String checkStateRate = null;
                if (checkState != null) {
                    checkStateRate = checkState.getRate();
                    checkStateText = checkState.getText();
                }
                boolean hasRate = checkStateRate != null;
                // StringBuilder appends a null rate as the text null, so an answer without a rate
                // still gets a string, which stays hidden because its visibility becomes GONE.
                checkStateRateText = new StringBuilder().append(checkStateRate)
                    .append(this.nameText.getResources().getString(R.string.rate_suffix))
                    .toString();
                if (hasRate) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // the rate label is only shown when the answer has a rate
                rateViewVisibility = hasRate ? View.VISIBLE : View.GONE;
            }
            if (checkState != null) {
                // With no item the id stays 0, and that 0 is then compared with the selected
                // answer id.
                checkStateAnswerId = checkState.getId();
            }
        }
        // 0x50 is 0x40 and 0x10; for example, setChecked(true) sets 0x10 and the bar is tinted
        // blue_1, while false gives black_5.
        if ((dirtyFlags & 0x50L) != 0) {
            if (checked) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
            progressBarColor = getColorFromResource(this.progressBar, checked ? R.color.blue_1 : R.color.black_5);
        }
        if ((dirtyFlags & 0x6fL) != 0) {
            // 0x65 = full rebind, stream, enquete LiveData or enquete state changed. Slot 0 is
            // passed to updateLiveDataRegistration before slot 2 because the inner state LiveData comes from the enquete
            // value read in between.
            if ((dirtyFlags & 0x65L) != 0) {
                LiveData streamStateEnqueteState = null;
                if (streamState != null) {
                    streamStateEnqueteState = streamState.getEnquete();
                }
                // Registering null when the stream or enquete is missing clears the slot, so the
                // old LiveData stops triggering rebinds.
                updateLiveDataRegistration(0, streamStateEnqueteState);
                LiveEnquete enquete = null;
                if (streamStateEnqueteState != null) {
                    enquete = (LiveEnquete) streamStateEnqueteState.getValue();
                }
                LiveData streamStateEnqueteStateState = null;
                if (enquete != null) {
                    streamStateEnqueteStateState = enquete.getEnqueteState();
                }
                updateLiveDataRegistration(2, streamStateEnqueteStateState);
                EnqueteFragment.EnqueteState enqueteState = null;
                if (streamStateEnqueteStateState != null) {
                    enqueteState = (EnqueteFragment.EnqueteState) streamStateEnqueteStateState.getValue();
                }
                // Any null along the stream, enquete LiveData, enquete or its state leaves this
                // false and disables the row.
                enqueteOpen = enqueteState == EnqueteFragment.EnqueteState.OPEN;
            }
            if ((dirtyFlags & 0x6aL) != 0) {
                LiveData streamStateUserLiveAnswerId = null;
                if (streamState != null) {
                    streamStateUserLiveAnswerId = streamState.getSelectedAnswerId();
                }
                updateLiveDataRegistration(1, streamStateUserLiveAnswerId);
                Integer streamUserLiveAnswerId = null;
                if (streamStateUserLiveAnswerId != null) {
                    streamUserLiveAnswerId = (Integer) streamStateUserLiveAnswerId.getValue();
                }
                // safeUnbox turns a null selection into 0. For example, a selection of 3 and an
                // answer id of 3 check the box, and with no selection an answer whose id is 0 also
                // counts as checked.
                answerChecked = safeUnbox(streamUserLiveAnswerId) == checkStateAnswerId;
            }
        }
        // The checkbox follows the selected answer id; mChecked only drives the tint.
        if ((dirtyFlags & 0x6aL) != 0) {
            CompoundButton checkBox = this.checkBox;
            // Compares first, so an unchanged state makes no setChecked call.
            if (checkBox.isChecked() != answerChecked) {
                checkBox.setChecked(answerChecked);
            }
        }
        if ((dirtyFlags & 0x65L) != 0) {
            this.itemLayout.setEnabled(enqueteOpen);
        }
        // setProgressTintList exists from API 21 on, so older devices keep their default tint.
        if ((dirtyFlags & 0x50L) != 0 && getBuildSdkInt() >= 21) {
            this.progressBar.setProgressTintList(ColorStateList.valueOf(progressBarColor));
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, checkStateRateText);
            this.nameText.setVisibility(rateViewVisibility);
            TextViewBindingAdapter.setText(this.statusText, checkStateText);
        }
    }
}
