/*
 * Keeps the result-detail screen in step with a LotteryResultConfirmViewModel. setDetail stores
 * the model and marks it dirty, and executeBindings then reads each LiveData the model exposes and
 * registers it under a local slot. It writes only the views whose dirty mask was hit. Later value
 * changes come back through onFieldChange, which sets that slot's bit so the next pass touches
 * only the dependent views. Apart from the constructor, every method here reads or writes
 * mDirtyFlags only while holding the lock on this.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.c1_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.festival.barcode.LotteryResultConfirmViewModel;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds a LotteryResultConfirmViewModel to the result-detail layout. Dirty bit 1<<N marks observed
 * LiveData field N (0–13), 0x4000 the detail variable and 0x8000 a full rebind. Every update mask
 * in executeBindings() contains 0xc000.
 */
public final class WinDetailBinding extends ReservationDetailBinding2 {

    /**
     * Shows the model's date text from slot 5.
     */
    public final TextView descriptionView;
    /**
     * Taken from slot 1 of the mapped array, separate from the image the superclass receives from
     * slot 32.
     */
    public final AssetImageView headerImage;

    /**
     * After construction this holds only bits 0 through 15. The higher bits used in
     * executeBindings live only on its local copy and are never stored back.
     */
    public long mDirtyFlags;
    /**
     * Shows the message-slot count, formatted with a string resource read from this view's
     * resources.
     */
    public final TextView resultEventNumberView;
    /**
     * Shows the result-slots text from slot 6.
     */
    public final TextView subtitleView;

    public WinDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 35-entry array. sViewsWithIds supplies indexes 23 to 34, and the
        // rest come from the layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, null, sViewsWithIds));
    }

    // The mapped views have to exist before the superclass constructor runs.
    private WinDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast fixes which array slot feeds which superclass view; a slot holding another
        // view type throws ClassCastException here. Slots 23, 31, 32 and 34 come from the id
        // table.
        super(bindingComponent, root, (TextView) bindings[16], (TextView) bindings[18], (TextView) bindings[20],
                (LinearLayout) bindings[34], (LinearLayout) bindings[12], (View) bindings[9], (View) bindings[13],
                (TextView) bindings[3], (TextView) bindings[7], (TextView) bindings[8], (AssetImageView) bindings[32],
                (LinearLayout) bindings[11], (TextView) bindings[2], (TextView) bindings[22], (TextView) bindings[31],
                (TextView) bindings[5], (TextView) bindings[15], (TextView) bindings[17], (TextView) bindings[19],
                (TextView) bindings[21], (TextView) bindings[10], (Toolbar) bindings[23]);
        // All bits stay set until invalidateAll() runs at the end of the constructor, so hasPendingBindings() reports pending
        // work in between.
        this.mDirtyFlags = -1L;
        // Clearing each tag removes the binding tag that mapBindings used to find the view.
        this.infoView.setTag(null);
        this.dateView.setTag(null);
        this.priceView.setTag(null);
        this.bottomDivider.setTag(null);
        this.headerLayout.setTag(null);
        this.bodyLayout.setTag(null);
        this.limitView.setTag(null);
        this.seatView.setTag(null);
        this.footerView.setTag(null);
        this.divider.setTag(null);
        this.noteView.setTag(null);

        // The root layout is only untagged, not kept in a field.
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        AssetImageView assetImageView = (AssetImageView) bindings[1];
        this.headerImage = assetImageView;
        assetImageView.setTag(null);

        TextView textView = (TextView) bindings[14];
        this.resultEventNumberView = textView;
        textView.setTag(null);

        this.descriptionView = (TextView) bindings[4];
        this.descriptionView.setTag(null);

        this.subtitleView = (TextView) bindings[6];
        this.subtitleView.setTag(null);

        this.timeView.setTag(null);
        this.actionView.setTag(null);
        this.areaView.setTag(null);
        this.statusView.setTag(null);
        this.memoView.setTag(null);
        this.ticketView.setTag(null);
        this.countView.setTag(null);
        // Tagging the root with this binding lets it be looked up later from the root view.
        root.setTag(R.id.dataBinding, this);
        // Marks a full rebind so that the first pass of executeBindings() fills every view.
        invalidateAll();
    }

    // Views that have an id but no bound expression, mapped to their binding index.
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Of these ids, only indexes 23, 31, 32 and 34 are handed to the superclass; the others
        // are only mapped.
        sViewsWithIds.put(R.id.toolbar, 23);
        sViewsWithIds.put(R.id.headerImageView, 24);
        sViewsWithIds.put(R.id.win_detail, 25);
        sViewsWithIds.put(R.id.divider_1, 26);
        sViewsWithIds.put(R.id.divider_2, 27);
        sViewsWithIds.put(R.id.member_sum, 28);
        sViewsWithIds.put(R.id.win_barcode_numbers, 29);
        sViewsWithIds.put(R.id.applicant_1, 30);
        sViewsWithIds.put(R.id.notes, 31);
        sViewsWithIds.put(R.id.img_explanation, 32);
        sViewsWithIds.put(R.id.footer, 33);
        sViewsWithIds.put(R.id.button_back_to_fes, 34);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Uses the same monitor as setDetail, onFieldChange, invalidateAll and executeBindings, so
        // a bit set on another thread is seen here.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This replaces the pending bits rather than adding to them. 0x8000 alone is enough
            // because every mask in executeBindings() contains it, so the next pass recomputes and writes every
            // view.
            this.mDirtyFlags = 32768L;
        }
        // requestRebind schedules executeBindings rather than running it now, so several
        // invalidations fold into one pass.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // 86 is the only variable id accepted. A value of another type under this id throws
        // ClassCastException, null clears the model, and any other id returns false untouched.
        if (86 == variableId) {
            setDetail((LotteryResultConfirmViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void setDetail(LotteryResultConfirmViewModel detail) {
        // Only bit 0x4000 is added and pending slot bits stay set, so changes not yet bound are
        // still applied. The bit is set before requestRebind so the scheduled pass sees it.
        this.detail = detail;
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
        }
        // Tells listeners on this binding that the detail variable, id 86, changed.
        notifyPropertyChanged(86);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        boolean handled = true;
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, and its
        // bit is 1 << localFieldId; for example, slot 11, the barcode code, sets 2048. Only
        // fieldId 0 is accepted. Returning true makes the framework request a rebind, and false
        // leaves flags and views alone.
        switch (localFieldId) {
            case 0: {
                MutableLiveData<String> mutableLiveData = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 1: {
                MutableLiveData<String> mutableLiveData2 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 2: {
                MutableLiveData<String> mutableLiveData3 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 3: {
                MutableLiveData<String> mutableLiveData4 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 4: {
                // Slot 4 holds the barcode code list, so its element type differs from the string
                // slots.
                MutableLiveData<List> mutableLiveData5 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 5: {
                MutableLiveData<String> mutableLiveData6 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 6: {
                MutableLiveData<String> mutableLiveData7 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 64L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 7: {
                // Slot 7 carries the message text as a CharSequence.
                MutableLiveData<CharSequence> mutableLiveData8 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 128L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 8: {
                MutableLiveData<String> mutableLiveData9 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 256L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 9: {
                // Slot 9 is the Boolean flag that gates the layout area.
                MutableLiveData<Boolean> mutableLiveData10 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 512L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 10: {
                MutableLiveData<String> mutableLiveData11 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1024L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 11: {
                MutableLiveData<String> mutableLiveData12 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2048L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 12: {
                MutableLiveData<String> mutableLiveData13 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4096L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 13: {
                MutableLiveData<String> mutableLiveData14 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8192L;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            // executeBindings registers only slots 0 through 13, so any other slot is ignored.
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits in one locked step means a change arriving during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The model is read once. With a null model every LiveData is null, so all texts bind
        // null, the error, barcode, slot-row and layout-area views go GONE, and the event count
        // formats 0.
        LotteryResultConfirmViewModel detail2 = this.detail;
        Boolean visibilityFlag = null;
        int member1Visibility;
        String resultEventNumber;
        String member0Text;
        String barcodeCodeText;
        int barcodeVisibility;
        boolean boundVisibilityFlag;
        int errorVisibility;
        CharSequence msgText;
        String resultText;
        String statusText;
        String member3Text;
        String errorText;
        String member1Text;
        String pendingCodeText;
        String member2Text;
        int member3Visibility;
        String eventDateText;
        int member2Visibility;
        String hintText;
        // 0xffff covers every stored bit. Every view write below also needs one of these bits, so
        // when none is set the defaults are used and no view is touched.
        if ((dirtyFlags & 0xffffL) != 0L) {
            if ((dirtyFlags & 0xc001L) != 0L) {
                // Registering this LiveData under slot 0 ties later changes of the pending codes
                // to bit 0x1, which reruns only this read and the actionView write.
                LiveData pendingCodeSlots = detail2 != null ? detail2.getPendingCodeSlots() : null;
                updateLiveDataRegistration(0, pendingCodeSlots);
                if (pendingCodeSlots != null) {
                    pendingCodeText = (String) pendingCodeSlots.getValue();
                } else {
                    pendingCodeText = null;
                }
            } else {
                pendingCodeText = null;
            }
            // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
            // error views. For example, a value of "Invalid" gives VISIBLE.
            long errorFlags = dirtyFlags & 0xc004L;
            if (errorFlags != 0L) {
                LiveData errorTextLiveData = detail2 != null ? detail2.getErrorText() : null;
                updateLiveDataRegistration(2, errorTextLiveData);
                if (errorTextLiveData != null) {
                    errorText = (String) errorTextLiveData.getValue();
                } else {
                    errorText = null;
                }
                boolean errorEmpty = TextUtils.isEmpty(errorText);
                if (errorFlags != 0L) {
                    dirtyFlags |= errorEmpty ? 131072L : 65536L;
                }
                errorVisibility = errorEmpty ? View.GONE : View.VISIBLE;
            } else {
                errorText = null;
                errorVisibility = 0;
            }
            // The mask includes slot 9 as well as slot 4, because the layout-area visibility below
            // needs to know whether this list is empty even when only the Boolean flag changed.
            long barcodeFlags = dirtyFlags & 0xc210L;
            if (barcodeFlags != 0L) {
                LiveData barcodeCodeList = detail2 != null ? detail2.getBarcodeCodes() : null;
                updateLiveDataRegistration(4, barcodeCodeList);
                List resultList;
                if (barcodeCodeList != null) {
                    resultList = (List) barcodeCodeList.getValue();
                } else {
                    resultList = null;
                }
                // A null list counts as size 0. For example, three codes give true, and a null or
                // empty list gives false.
                boundVisibilityFlag = (resultList != null ? resultList.size() : 0) > 0;
                // Setting 0x800000 on the local copy is what later allows the visibility flag to
                // be read; an empty list skips that read.
                if (barcodeFlags != 0L) {
                    if (boundVisibilityFlag) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0xc010L) != 0L) {
                    dirtyFlags |= boundVisibilityFlag ? 134217728L : 67108864L;
                }
                // GONE is chosen only when the list or the model changed and the list is empty. If
                // only slot 9 changed, the value stays VISIBLE but is not written, because the
                // write below needs 0xc010.
                if ((dirtyFlags & 0xc010L) != 0L && !boundVisibilityFlag) {
                    barcodeVisibility = View.GONE;
                } else {
                    barcodeVisibility = View.VISIBLE;
                }
            } else {
                boundVisibilityFlag = false;
                barcodeVisibility = 0;
            }
            // Each block like this reads one model LiveData, re-registers it under its slot so
            // that slot's bit tracks it, and takes its current value. Here it is slot 5, the date
            // text for descriptionView.
            if ((dirtyFlags & 0xc020L) != 0L) {
                LiveData eventDateTextLiveData = detail2 != null ? detail2.getDateText() : null;
                updateLiveDataRegistration(5, eventDateTextLiveData);
                if (eventDateTextLiveData != null) {
                    eventDateText = (String) eventDateTextLiveData.getValue();
                } else {
                    eventDateText = null;
                }
            } else {
                eventDateText = null;
            }
            // Slot 6, the result-slots text, goes to subtitleView.
            if ((dirtyFlags & 0xc040L) != 0L) {
                LiveData resultSlots = detail2 != null ? detail2.getResultSlots() : null;
                updateLiveDataRegistration(6, resultSlots);
                if (resultSlots != null) {
                    resultText = (String) resultSlots.getValue();
                } else {
                    resultText = null;
                }
            } else {
                resultText = null;
            }
            if ((dirtyFlags & 0xc080L) != 0L) {
                LiveData messageTextLiveData = detail2 != null ? detail2.getMessageText() : null;
                updateLiveDataRegistration(7, messageTextLiveData);
                if (messageTextLiveData != null) {
                    msgText = (CharSequence) messageTextLiveData.getValue();
                } else {
                    msgText = null;
                }
            } else {
                msgText = null;
            }
            // Slot 8, the hint text, goes to noteView.
            if ((dirtyFlags & 0xc100L) != 0L) {
                LiveData hintLiveData = detail2 != null ? detail2.getHintText() : null;
                updateLiveDataRegistration(8, hintLiveData);
                if (hintLiveData != null) {
                    hintText = (String) hintLiveData.getValue();
                } else {
                    hintText = null;
                }
            } else {
                hintText = null;
            }
            // Slot 11, the barcode code string, goes to the header image.
            if ((dirtyFlags & 0xc800L) != 0L) {
                LiveData barcodeLiveData = detail2 != null ? detail2.getBarcodeCode() : null;
                updateLiveDataRegistration(11, barcodeLiveData);
                if (barcodeLiveData != null) {
                    barcodeCodeText = (String) barcodeLiveData.getValue();
                } else {
                    barcodeCodeText = null;
                }
            } else {
                barcodeCodeText = null;
            }
            // 0xd000 is slot 12 plus the model and rebind bits; the status text goes to limitView.
            if ((dirtyFlags & 0xd000L) != 0L) {
                LiveData statusTextLiveData = detail2 != null ? detail2.getStatusText() : null;
                updateLiveDataRegistration(12, statusTextLiveData);
                if (statusTextLiveData != null) {
                    statusText = (String) statusTextLiveData.getValue();
                } else {
                    statusText = null;
                }
            } else {
                statusText = null;
            }
            // 0xe40a gathers the element slots 1, 3, 10 and 13 with the model and rebind bits.
            // getMessageSlots gives a plain List that is not registered, so only the values of its
            // elements are watched, not entries being added or removed.
            if ((dirtyFlags & 0xe40aL) != 0L) {
                List messageSlots = detail2 != null ? detail2.getMessageSlots() : null;
                long member1Flags = dirtyFlags & 0xc002L;
                if (member1Flags != 0L) {
                    // getFromList returns null for an index past the end. A list with fewer than
                    // two entries therefore leaves member1Text null and the infoView row GONE.
                    LiveData member1 = messageSlots != null ? (MutableLiveData) getFromList(messageSlots, 1) : null;
                    updateLiveDataRegistration(1, member1);
                    if (member1 != null) {
                        member1Text = (String) member1.getValue();
                    } else {
                        member1Text = null;
                    }
                    // Only null hides the row. An empty string still counts as present, unlike the
                    // isEmpty check used for the error text.
                    boolean hasMember1 = member1Text != null;
                    if (member1Flags != 0L) {
                        dirtyFlags |= hasMember1 ? 536870912L : 268435456L;
                    }
                    member1Visibility = hasMember1 ? View.VISIBLE : View.GONE;
                } else {
                    member1Text = null;
                    member1Visibility = 0;
                }
                // Slot numbers do not follow list order: index 1 uses slot 1, index 2 slot 3,
                // index 3 slot 10 and index 0 slot 13.
                long member2Flags = dirtyFlags & 0xc008L;
                if (member2Flags != 0L) {
                    LiveData member2 = messageSlots != null ? (MutableLiveData) getFromList(messageSlots, 2) : null;
                    updateLiveDataRegistration(3, member2);
                    if (member2 != null) {
                        member2Text = (String) member2.getValue();
                    } else {
                        member2Text = null;
                    }
                    boolean hasMember2 = member2Text != null;
                    if (member2Flags != 0L) {
                        dirtyFlags |= hasMember2 ? 33554432L : 16777216L;
                    }
                    member2Visibility = hasMember2 ? View.VISIBLE : View.GONE;
                } else {
                    member2Text = null;
                    member2Visibility = 0;
                }
                // The count is recomputed only when the model or a full rebind is dirty, since the
                // list itself is not observed. For example, four entries format
                // result_event_number with 4, and a null list formats it with 0.
                if ((dirtyFlags & 0xc000L) != 0L) {
                    int size = messageSlots != null ? messageSlots.size() : 0;
                    resultEventNumber = this.resultEventNumberView.getResources().getString(R.string.result_event_number, Integer.valueOf(size));
                } else {
                    resultEventNumber = null;
                }
                long member3Flags = dirtyFlags & 0xc400L;
                if (member3Flags != 0L) {
                    LiveData member3 = messageSlots != null ? (MutableLiveData) getFromList(messageSlots, 3) : null;
                    updateLiveDataRegistration(10, member3);
                    if (member3 != null) {
                        member3Text = (String) member3.getValue();
                    } else {
                        member3Text = null;
                    }
                    boolean hasMember3 = member3Text != null;
                    if (member3Flags != 0L) {
                        dirtyFlags |= hasMember3 ? 524288L : 262144L;
                    }
                    member3Visibility = hasMember3 ? View.VISIBLE : View.GONE;
                } else {
                    member3Text = null;
                    member3Visibility = 0;
                }
                // Index 0 only sets areaView's text and, unlike indexes 1 to 3, drives no
                // visibility. 0xe000 is slot 13 plus the model and rebind bits.
                if ((dirtyFlags & 0xe000L) != 0L) {
                    LiveData member0 = messageSlots != null ? (MutableLiveData) getFromList(messageSlots, 0) : null;
                    updateLiveDataRegistration(13, member0);
                    if (member0 != null) {
                        member0Text = (String) member0.getValue();
                    } else {
                        member0Text = null;
                    }
                } else {
                    member0Text = null;
                }
            } else {
                // These defaults are never written, because every view write that uses them needs
                // a bit from 0xe40a.
                member2Text = null;
                member3Text = null;
                member1Text = null;
                resultEventNumber = null;
                member3Visibility = 0;
                member1Visibility = 0;
                member2Visibility = 0;
                member0Text = null;
            }
        } else {
            member2Text = null;
            member3Text = null;
            statusText = null;
            hintText = null;
            member1Text = null;
            errorText = null;
            member0Text = null;
            pendingCodeText = null;
            msgText = null;
            resultText = null;
            eventDateText = null;
            resultEventNumber = null;
            barcodeCodeText = null;
            barcodeVisibility = 0;
            member3Visibility = 0;
            member2Visibility = 0;
            errorVisibility = 0;
            member1Visibility = 0;
            boundVisibilityFlag = false;
        }
        boolean boundVisibilityFlag2;
        // Reached only when the barcode list is non-empty. The flag is then registered as slot 9,
        // and safeUnbox turns a null Boolean into false.
        if ((dirtyFlags & 0x800000L) != 0L) {
            LiveData visibilityFlagLiveData = detail2 != null ? detail2.getVisibilityFlag() : null;
            updateLiveDataRegistration(9, visibilityFlagLiveData);
            // The local visibilityFlag is always null here, so a missing LiveData hands null to
            // safeUnbox.
            boundVisibilityFlag2 = safeUnbox(visibilityFlagLiveData != null ? (Boolean) visibilityFlagLiveData.getValue() : visibilityFlag);
        } else {
            boundVisibilityFlag2 = false;
        }
        // The layout area is VISIBLE only when the list is non-empty and the flag is true. For
        // example, two codes with the flag false give GONE, and an empty list gives GONE whatever
        // the flag holds.
        long layoutAreaFlags = dirtyFlags & 0xc210L;
        int layoutAreaVisibility;
        if (layoutAreaFlags != 0L) {
            // Forcing false here keeps the AND between list emptiness and the flag.
            if (!boundVisibilityFlag) {
                boundVisibilityFlag2 = false;
            }
            if (layoutAreaFlags != 0L) {
                dirtyFlags |= boundVisibilityFlag2 ? 2097152L : 1048576L;
            }
            layoutAreaVisibility = boundVisibilityFlag2 ? View.VISIBLE : View.GONE;
        } else {
            layoutAreaVisibility = 0;
        }
        // Every write repeats the mask of the read that fed it. Unread locals hold null or 0, and
        // 0 is View.VISIBLE, so a write outside its mask would blank text and show hidden rows.
        if ((dirtyFlags & 0xc002L) != 0L) {
            // Slot 1 drives infoView's visibility and statusView's text together.
            this.infoView.setVisibility(member1Visibility);
            TextViewBindingAdapter.setText(this.statusView, member1Text);
        }
        if ((dirtyFlags & 0xc008L) != 0L) {
            this.dateView.setVisibility(member2Visibility);
            TextViewBindingAdapter.setText(this.memoView, member2Text);
        }
        if ((dirtyFlags & 0xc400L) != 0L) {
            this.priceView.setVisibility(member3Visibility);
            TextViewBindingAdapter.setText(this.ticketView, member3Text);
        }
        // bottomDivider depends on both the list in slot 4 and the flag in slot 9, hence the
        // shared 0xc210 mask.
        if ((dirtyFlags & 0xc210L) != 0L) {
            this.bottomDivider.setVisibility(layoutAreaVisibility);
        }
        // One empty check drives three views: headerLayout, seatView and footerView show or hide
        // together, and footerView also carries the error text.
        if ((dirtyFlags & 0xc004L) != 0L) {
            this.headerLayout.setVisibility(errorVisibility);
            this.seatView.setVisibility(errorVisibility);
            TextViewBindingAdapter.setText(this.footerView, errorText);
            this.footerView.setVisibility(errorVisibility);
        }
        // Uses 0xc010 rather than 0xc210, so a change of slot 9 alone leaves these three views as
        // they are.
        if ((dirtyFlags & 0xc010L) != 0L) {
            this.bodyLayout.setVisibility(barcodeVisibility);
            this.divider.setVisibility(barcodeVisibility);
            this.countView.setVisibility(barcodeVisibility);
        }
        if ((dirtyFlags & 0xd000L) != 0L) {
            TextViewBindingAdapter.setText(this.limitView, statusText);
        }
        if ((dirtyFlags & 0xc100L) != 0L) {
            TextViewBindingAdapter.setText(this.noteView, hintText);
        }
        if ((dirtyFlags & 0xc800L) != 0L) {
            // The header image gets the barcode code string through c1_2.i0 rather than through a
            // TextView setter.
            c1_2.i0(this.headerImage, barcodeCodeText);
        }
        // Written on every model change or full rebind, even when no list element changed.
        if ((dirtyFlags & 0xc000L) != 0L) {
            TextViewBindingAdapter.setText(this.resultEventNumberView, resultEventNumber);
        }
        if ((dirtyFlags & 0xc020L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionView, eventDateText);
        }
        if ((dirtyFlags & 0xc040L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, resultText);
        }
        if ((dirtyFlags & 0xc080L) != 0L) {
            TextViewBindingAdapter.setText(this.timeView, msgText);
        }
        if ((dirtyFlags & 0xc001L) != 0L) {
            TextViewBindingAdapter.setText(this.actionView, pendingCodeText);
        }
        // 0xe000 also fires on a model change, so areaView refreshes whenever the model is
        // replaced.
        if ((dirtyFlags & 0xe000L) != 0L) {
            TextViewBindingAdapter.setText(this.areaView, member0Text);
        }
    }
}
