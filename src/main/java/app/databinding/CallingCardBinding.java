/*
 * Binds a layout's views to a FestivalViewModel. Eight of the view model's LiveData fields drive
 * texts, visibilities and clickability, and two click listeners post actions back to it. Setters
 * and LiveData change callbacks only set bits in pendingFlags under the object lock and request a
 * rebind. executeBindings later takes and clears those bits, re-registers each LiveData it reads,
 * computes values and writes only the views whose bits were set. invalidateAll sets the
 * full-rebind bit, which every section mask includes, so the first pass after construction updates
 * every view and installs the close listener.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.c1_2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.databinding.callback.IndexedClickListener;
import app.festival.FestivalViewModel;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

public final class CallingCardBinding extends DialogReservationDetailBinding implements IndexedClickListener.IndexClickCallback {
    /**
     * Maps view ids to binding slots 13 to 24 of the 25 passed to mapBindings. The constructor
     * reads slots 14 and 15 from these.
     */
    public static final SparseIntArray sViewsWithIds;
    
    static {
        // Besides slots 14 and 15, the constructor also hands slots 22, 23 and 24 from this table
        // to the superclass constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_thumbnail, 13);
        sViewsWithIds.put(R.id.border_below_number, 14);
        sViewsWithIds.put(R.id.text_label_number, 15);
        sViewsWithIds.put(R.id.border_below_mycode, 16);
        sViewsWithIds.put(R.id.label_mycode, 17);
        sViewsWithIds.put(R.id.label_calling, 18);
        sViewsWithIds.put(R.id.image_delay_caution, 19);
        sViewsWithIds.put(R.id.barrier_bottom_calling, 20);
        sViewsWithIds.put(R.id.border_below_calling, 21);
        sViewsWithIds.put(R.id.status_layout, 22);
        sViewsWithIds.put(R.id.note_layout, 23);
        sViewsWithIds.put(R.id.action_layout, 24);
    }

    // Bits 0-7: the view model's LiveData fields, 0x100: the view model, 0x200: full rebind.
    public long pendingFlags = -1;

    /**
     * Slot 10. Its visibility follows whether footerText is empty.
     */
    public final Group callingGroup;

    /**
     * Slot 11. It gets errorText as its text, while its visibility comes from the footer block.
     */
    public final TextView labelNumber;

    /**
     * Slot 12. It receives closeListener on each full rebind.
     */
    public final Button closeButton;

    /**
     * Slots 2, 5, 6 and 7. The progress image follows the subtitle field; the other three follow
     * the loading field.
     */
    public final AssetProgressImageView progressImage;
    public final ImageView delayCautionImage;
    public final TextView labelCalling;
    public final View myCodeArea;

    /**
     * Both listeners are created once in the constructor and reused. Each routes its clicks to
     * onIndexClick with its own fixed id.
     */
    public final IndexedClickListener myCodeListener;
    public final IndexedClickListener closeListener;

    /**
     * Resolves the 25 binding slots from the inflated root, then delegates to the private
     * constructor.
     */
    public CallingCardBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 25, null, sViewsWithIds));
    }

    /**
     * Casts each slot to its expected view type, so a layout whose slot holds another type fails
     * here with ClassCastException. The bound views' tags are then cleared one by one.
     */
    private CallingCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (View) bindings[14], (TextView) bindings[8], (TextView) bindings[9],
                (TextView) bindings[3], (TextView) bindings[15], (TextView) bindings[4], (TextView) bindings[1],
                (View) bindings[22], (View) bindings[23], (View) bindings[24]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.callingGroup = (Group) bindings[10];
        this.callingGroup.setTag(null);
        this.labelNumber = (TextView) bindings[11];
        this.labelNumber.setTag(null);
        this.closeButton = (Button) bindings[12];
        this.closeButton.setTag(null);
        this.progressImage = (AssetProgressImageView) bindings[2];
        this.progressImage.setTag(null);
        this.delayCautionImage = (ImageView) bindings[5];
        this.delayCautionImage.setTag(null);
        this.labelCalling = (TextView) bindings[6];
        this.labelCalling.setTag(null);
        this.myCodeArea = (View) bindings[7];
        this.myCodeArea.setTag(null);
        this.errorTextView.setTag(null);
        this.footerTextView.setTag(null);
        this.noticeTextView.setTag(null);
        this.hintTextView.setTag(null);
        this.titleTextView.setTag(null);
        // Stores this binding on the root view under the R.id.dataBinding tag key, so code holding
        // only the view can reach it.
        root.setTag(R.id.dataBinding, this);
        // Ids 1 and 2 are the values onIndexClick switches on. Both listeners exist before
        // invalidateAll because a binding pass installs them on the views.
        this.myCodeListener = new IndexedClickListener(this, 1);
        this.closeListener = new IndexedClickListener(this, 2);
        // Replaces the initial all-ones pendingFlags with the full-rebind bit 0x200 and schedules
        // the first executeBindings.
        invalidateAll();
    }

    /**
     * Only variable id 87 is accepted. A non-null value of another type makes the cast throw. Any
     * other id returns false and changes nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (87 == variableId) {
            setViewModel((FestivalViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The reference is assigned outside the lock; only bit 0x100 is set under it. That bit is in
     * every section mask, so the next pass re-reads and re-registers all eight LiveData fields of
     * the new model. Passing null drops those registrations.
     */
    @Override
    public final void setViewModel(FestivalViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            pendingFlags |= 0x100L;
        }
        notifyPropertyChanged(87);
        requestRebind();
    }

    /**
     * Id 1 posts SHOW_MYCODE and id 2 posts CLOSE to the view model's action. Any other id, or a
     * null view model, does nothing. postValue hands the value to the main thread, so observers
     * see it after this method returns.
     */
    @Override
    public final void onIndexClick(int listenerId) {
        if (listenerId != 1) {
            if (listenerId == 2) {
                FestivalViewModel localObAction = viewModel;
                if (localObAction != null) {
                    localObAction.action.postValue(FestivalViewModel.MyCodeAction.CLOSE);
                }
            }
        } else {
            FestivalViewModel localObAction = viewModel;
            if (localObAction != null) {
                localObAction.action.postValue(FestivalViewModel.MyCodeAction.SHOW_MYCODE);
            }
        }
    }

    /**
     * Takes and clears pendingFlags under the lock, so changes that arrive during this pass set
     * fresh bits for the next one. Each section recomputes only when its LiveData bit, 0x100 or
     * 0x200 is set. For example, a loading change sets 0x40, which matches 0x340 but not 0x308, so
     * only the loading views are written.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Read once into a local, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        final FestivalViewModel localObAction = viewModel;
        String noticeLine;
        String titleText;
        String subtitleText;
        String errorText;
        String hintText;
        int labelCallingVisibility;
        boolean myCodeClickable;
        int delayCautionVisibility;
        String footerText;
        int groupVisibility;
        int labelNumberVisibility;
        // 0x3ff covers all ten flag bits. When none is set, every value stays a placeholder and no
        // view is written.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Notice and button text feed one output, so a change to either one (0x1 or 0x20)
            // rebuilds it.
            if ((dirtyFlags & 0x321L) != 0) {
                LiveData noticeData;
                LiveData buttonData;
                if (localObAction != null) {
                    noticeData = localObAction.noticeText;
                    buttonData = localObAction.buttonText;
                } else {
                    noticeData = null;
                    buttonData = null;
                }
                // Registers this binding as observer of each LiveData under local field ids 0 and
                // 5, which onFieldChange maps back to flag bits. Passing null drops the earlier
                // registration for that id.
                updateLiveDataRegistration(0, noticeData);
                updateLiveDataRegistration(5, buttonData);
                String notice = noticeData != null ? (String) noticeData.getValue() : null;
                // Button text comes first, then a newline, then the notice: Retry and Closed give
                // Retry, newline, Closed. String concatenation writes a null part as the text
                // null.
                noticeLine = (buttonData != null ? (String) buttonData.getValue() : null) + "\n" + notice;
            } else {
                noticeLine = null;
            }
            // This block and the next three each read one LiveData, registered under ids 1 to 4. A
            // missing view model or value yields null text.
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData titleData = localObAction != null ? localObAction.titleText : null;
                updateLiveDataRegistration(1, titleData);
                titleText = titleData != null ? (String) titleData.getValue() : null;
            } else {
                titleText = null;
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData subtitleData = localObAction != null ? localObAction.subtitleText : null;
                updateLiveDataRegistration(2, subtitleData);
                subtitleText = subtitleData != null ? (String) subtitleData.getValue() : null;
            } else {
                subtitleText = null;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData errorData = localObAction != null ? localObAction.errorText : null;
                updateLiveDataRegistration(3, errorData);
                errorText = errorData != null ? (String) errorData.getValue() : null;
            } else {
                errorText = null;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData hintData = localObAction != null ? localObAction.hintText : null;
                updateLiveDataRegistration(4, hintData);
                hintText = hintData != null ? (String) hintData.getValue() : null;
            } else {
                hintText = null;
            }
            final long dirtyFlags_loading = dirtyFlags & 0x340L;
            if (dirtyFlags_loading != 0) {
                LiveData loadingData = localObAction != null ? localObAction.loading : null;
                updateLiveDataRegistration(6, loadingData);
                // safeUnbox turns a null value into false, so an unset loading field counts as not
                // loading. In that case the caution image is visible, labelCalling is gone and
                // myCodeArea is clickable.
                boolean loading = safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
                if (dirtyFlags_loading != 0) {
                    dirtyFlags |= loading ? 32768L : 16384L;
                }
                // While loading, labelCalling shows and the
                // delay caution hides. When loading ends they swap and myCodeArea becomes
                // clickable.
                labelCallingVisibility = loading ? View.VISIBLE : View.GONE;
                boolean notLoading = !loading;
                if ((dirtyFlags & 0x340L) != 0) {
                    dirtyFlags |= notLoading ? 8192L : 4096L;
                }
                myCodeClickable = safeUnbox(notLoading);
                delayCautionVisibility = notLoading ? View.VISIBLE : View.GONE;
            } else {
                // These are placeholders only. The apply step tests the same 0x340 mask, so these
                // values are never written to views.
                delayCautionVisibility = 0;
                myCodeClickable = false;
                labelCallingVisibility = 0;
            }
            final long dirtyFlags_footer = dirtyFlags & 0x380L;
            if (dirtyFlags_footer != 0) {
                LiveData footerData = localObAction != null ? localObAction.footerText : null;
                updateLiveDataRegistration(7, footerData);
                footerText = footerData != null ? (String) footerData.getValue() : null;
                // footerEmpty is true only for an empty string; null counts as non-empty. An empty
                // footer makes callingGroup INVISIBLE, keeping its space, and labelNumber VISIBLE.
                // Text such as 12, or null, makes the group VISIBLE and labelNumber GONE.
                boolean footerEmpty = footerText != null ? footerText.isEmpty() : false;
                if (dirtyFlags_footer != 0) {
                    if (footerEmpty) {
                        dirtyFlags = dirtyFlags | 0x800L | 131072L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400L | 65536L;
                    }
                }
                groupVisibility = footerEmpty ? View.INVISIBLE : View.VISIBLE;
                labelNumberVisibility = footerEmpty ? View.VISIBLE : View.GONE;
            } else {
                // These are placeholders. The footer apply step tests the same 0x380 mask, so they
                // are never applied.
                labelNumberVisibility = 0;
                groupVisibility = 0;
                footerText = null;
            }
        } else {
            // No bit in 0x3ff is set. Every apply check below tests a subset of these bits, so
            // none of them fires.
            labelNumberVisibility = 0;
            footerText = null;
            groupVisibility = 0;
            delayCautionVisibility = 0;
            errorText = null;
            noticeLine = null;
            hintText = null;
            titleText = null;
            subtitleText = null;
            myCodeClickable = false;
            labelCallingVisibility = 0;
        }
        // The apply step mirrors the compute masks, so each view is written only in a pass where
        // its inputs were just recomputed.
        if ((dirtyFlags & 0x380L) != 0) {
            this.callingGroup.setVisibility(groupVisibility);
            this.labelNumber.setVisibility(labelNumberVisibility);
            TextViewBindingAdapter.setText(this.footerTextView, footerText);
        }
        // errorText goes to labelNumber as well as errorTextView. labelNumber's visibility is
        // decided by the footer block instead.
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(this.labelNumber, errorText);
            TextViewBindingAdapter.setText(this.errorTextView, errorText);
        }
        // The close listener never changes, so it is set only on a full rebind: the first pass
        // after construction or after invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {
            this.closeButton.setOnClickListener(this.closeListener);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            c1_2.i0(this.progressImage, subtitleText);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.delayCautionImage.setVisibility(delayCautionVisibility);
            this.labelCalling.setVisibility(labelCallingVisibility);
            View view = this.myCodeArea;
            view.setOnClickListener(this.myCodeListener);
            // This must follow setOnClickListener, which makes the view clickable. In the reverse
            // order, the view would stay clickable while loading.
            view.setClickable(myCodeClickable);
        }
        if ((dirtyFlags & 0x321L) != 0) {
            TextViewBindingAdapter.setText(this.noticeTextView, noticeLine);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.hintTextView, hintText);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.titleTextView, titleText);
        }
    }

    /**
     * Returns true whenever any bit is set. This includes right after construction, because
     * invalidateAll leaves 0x200 until a pass clears it.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * localFieldId is the id given to updateLiveDataRegistration, 0 to 7. Each handler sets flag
     * bit 1 shifted left by that id; for example, 6 sets 0x40. Unknown ids return false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNoticeText((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelTitleText((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitleText((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelErrorText((LiveData) object, fieldId);
            case 4 :
                return onChangeViewModelHintText((LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelButtonText((LiveData) object, fieldId);
            case 6 :
                return onChangeViewModelLoading((LiveData) object, fieldId);
            case 7 :
                return onChangeViewModelFooterText((LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change, and returning true reports that a rebind is needed. The
     * seven handlers below follow the same pattern with bits 0x2 to 0x80.
     */
    private boolean onChangeViewModelNoticeText(LiveData ViewModelNoticeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(LiveData ViewModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleText(LiveData ViewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorText(LiveData ViewModelErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHintText(LiveData ViewModelHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(LiveData ViewModelButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFooterText(LiveData ViewModelFooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                pendingFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Overwrites the flags rather than OR-ing into them. 0x200 alone is enough, because every mask
     * in executeBindings includes it.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                pendingFlags = 0x200L;
        }
        requestRebind();
    }
}
