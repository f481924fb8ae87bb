/*
 * Binds a BarcodeLotteryViewModel's LiveData to the screen views held by AuthBaseBinding: four
 * barcode slot texts with their delete icons, the title, subtitle, message and footer texts with
 * their visibility, four result-label text colors, the scanning content's visibility and the
 * enabled state of two buttons. Each of the 19 observed LiveData sources owns one bit of
 * mDirtyFlags (bit n for local field n); bit 19 marks a new view model and bit 20 a full
 * invalidate. onFieldChange, setViewModel and invalidateAll set these bits and request a rebind.
 * executeBindings then snapshots and clears the flags, recomputes only the values whose bits are
 * set, re-registers the LiveData it read, and writes just those values to the views. Clicks on the
 * four slot icons return through onIndexClick, which asks the current view model to delete the
 * matching slot.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.festival.barcode.BarcodeLotteryViewModel;
import app.festival.barcode.BooleanToVisibility;
import app.festival.barcode.RetryCountChecker;
import androidx.databinding.DataBindingComponent;
import app.databinding.callback.IndexedClickListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Implements IndexClickCallback so the four IndexedClickListener instances below can send clicks
 * back here, each tagged with its own id.
 */
public final class CheckinBarcodeBinding extends AuthBaseBinding implements IndexedClickListener.IndexClickCallback {

    // Views without bound expressions, mapped to their index in the bindings array.
    public static final SparseIntArray sViewIndexById = new SparseIntArray();
    /**
     * Each listener carries the callback id passed to onIndexClick. Ids 1–4 are attached to the
     * four slot icons and map to slots 0–3 there.
     */
    public final IndexedClickListener mCallback1;
    public final IndexedClickListener mCallback4;
    public final IndexedClickListener mCallback2;
    public final IndexedClickListener mCallback3;

    /**
     * Bits 0–18 each mark one LiveData local field as changed, 0x80000 marks a new view model and
     * 0x100000 a full rebind. executeBindings ORs higher bits only into its local copy. Starting
     * at -1 keeps hasPendingBindings true until the constructor's invalidateAll replaces the value
     * with 0x100000.
     */
    public long mDirtyFlags = -1L;

    static {
        // mapBindings puts each view it finds by these ids at the given index of the 35-entry
        // array. The views at 0–15 are not in this map and are found by their binding tags
        // instead.
        sViewIndexById.put(R.id.toolbar, 16);
        sViewIndexById.put(R.id.lottery_progress_1, 17);
        sViewIndexById.put(R.id.guideline, 18);
        sViewIndexById.put(R.id.guideline2, 19);
        sViewIndexById.put(R.id.imageView4, 20);
        sViewIndexById.put(R.id.imageView7, 21);
        sViewIndexById.put(R.id.imageView8, 22);
        sViewIndexById.put(R.id.zxing_barcode_surface, 23);
        sViewIndexById.put(R.id.barcode_dim_top, 24);
        sViewIndexById.put(R.id.barcode_guide_frame, 25);
        sViewIndexById.put(R.id.zxing_status_view, 26);
        sViewIndexById.put(R.id.scanning_note, 27);
        sViewIndexById.put(R.id.icon_number_1, 28);
        sViewIndexById.put(R.id.icon_number_2, 29);
        sViewIndexById.put(R.id.icon_number_3, 30);
        sViewIndexById.put(R.id.icon_number_4, 31);
        sViewIndexById.put(R.id.button_area, 32);
        sViewIndexById.put(R.id.progress_bar, 33);
        sViewIndexById.put(R.id.progress_message, 34);
    }

    /**
     * Public entry point: mapBindings walks the view tree under root once and collects every view
     * into the array that the private constructor then casts.
     */
    public CheckinBarcodeBinding(
            final DataBindingComponent bindingComponent,
            final View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 35, null, sViewIndexById));
    }

    private CheckinBarcodeBinding(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings) {
        // Hands the views that the base binding exposes as fields to AuthBaseBinding. The toolbar
        // (16), the PreviewView (23) and the AuthBackgroundView (25) come from the id map; the
        // rest are tagged views. Index 0, the root ConstraintLayout, is not passed and is used
        // below only to have its tag cleared.
        super(
                bindingComponent,
                root,
                (AuthBackgroundView) bindings[25],
                (Button) bindings[14],
                (ImageView) bindings[2],
                (ImageView) bindings[4],
                (ImageView) bindings[6],
                (ImageView) bindings[8],
                (Button) bindings[13],
                (RelativeLayout) bindings[15],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (TextView) bindings[11],
                (TextView) bindings[12],
                (TextView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[7],
                (Toolbar) bindings[16],
                (PreviewView) bindings[23]);
        final View barcodeDimTop = (View) bindings[24];
        final ConstraintLayout buttonArea = (ConstraintLayout) bindings[32];
        final Guideline guideline = (Guideline) bindings[18];
        final Guideline guideline2 = (Guideline) bindings[19];
        final ImageView imageView4 = (ImageView) bindings[20];
        final ImageView imageView7 = (ImageView) bindings[21];
        final ImageView imageView8 = (ImageView) bindings[22];
        final ImageView lotteryProgress1 = (ImageView) bindings[17];
        final ImageView iconNumber1 = (ImageView) bindings[28];
        final ImageView iconNumber2 = (ImageView) bindings[29];
        final ImageView iconNumber3 = (ImageView) bindings[30];
        final ImageView iconNumber4 = (ImageView) bindings[31];
        final ProgressBar progressBar = (ProgressBar) bindings[33];
        final TextView progressMessage = (TextView) bindings[34];
        final TextView scanningNote = (TextView) bindings[27];
        final TextView zxingStatusView = (TextView) bindings[26];
        // Clears the binding tags that mapBindings used to find these views, now that the views
        // are held in fields.
        this.primaryButton.setTag(null);
        this.headerImage.setTag(null);
        this.closeImage.setTag(null);
        this.backImage.setTag(null);
        this.helpImage.setTag(null);
        this.secondaryButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.messageText.setTag(null);
        this.footerText.setTag(null);
        this.detailText.setTag(null);
        this.noteText.setTag(null);
        this.hintText.setTag(null);
        this.captionText.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this binding for the same root view.
        root.setTag(R.id.dataBinding, this);
        // Built after super() so the listeners can reference this binding. They read
        // this.mViewModel only when clicked, so they survive view-model changes.
        this.mCallback1 = new IndexedClickListener(this, 1);
        this.mCallback4 = new IndexedClickListener(this, 4);
        this.mCallback2 = new IndexedClickListener(this, 2);
        this.mCallback3 = new IndexedClickListener(this, 3);
        // Sets only the 0x100000 bit and schedules a rebind. The first executeBindings therefore
        // computes every value and also attaches the four click listeners, which only that bit
        // triggers.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        // Only variable id 86, the view-model variable, is accepted; every other id returns false
        // and changes nothing.
        boolean isVariableSet = true;
        if (86 == variableId) {
            // A null value passes the cast and clears the model. A value of another type throws
            // ClassCastException here.
            setViewModel((BarcodeLotteryViewModel) value);
        } else {
            isVariableSet = false;
        }
        return isVariableSet;
    }

    @Override
    public final void setViewModel(final BarcodeLotteryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x80000 (bit 19) is part of every compute mask. A new model, or null, therefore
            // makes the next pass re-read and re-register all 19 LiveData sources. With null,
            // every registration is dropped and the values fall back to false, 0 or null.
            this.mDirtyFlags |= 0x80000L;
        }
        // Tells observers of this binding that property 86 changed, then schedules executeBindings
        // to apply the new model.
        notifyPropertyChanged(86);
        requestRebind();
    }

    @Override
    public final void onIndexClick(final int callbackId) {
        // Ids 1–4 come from mCallback1–4 and delete slots 0–3, so id n deletes slot n-1; for
        // example, a tap on closeImage (id 2) calls requestDelete(1). The model is read when the
        // click happens, so a click with no model set does nothing. Any other id matches no case
        // and is ignored.
        switch (callbackId) {
            case 1: {
                final BarcodeLotteryViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.requestDelete(0);
                }
                break;
            }
            case 2: {
                final BarcodeLotteryViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.requestDelete(1);
                }
                break;
            }
            case 3: {
                final BarcodeLotteryViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.requestDelete(2);
                }
                break;
            }
            case 4: {
                final BarcodeLotteryViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.requestDelete(3);
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        // Works in two phases. First it computes each value whose own bit, bit 19 or bit 20 is
        // set; then it writes only the values whose masks matched. Locals keep their defaults
        // (false, 0, null) when their block is skipped, but such a local is never written either,
        // because each write uses the same mask as its compute block.
        long dirtyFlags = 0L;
        int contentVisibility = 0;
        boolean primaryEnabled = false;
        int primaryTextColor = 0;
        boolean secondaryEnabled = false;
        int captionTextColor = 0;
        int hintTextColor = 0;
        int noteTextColor = 0;
        int subtitleVisibility = 0;
        int messageVisibility = 0;
        int footerVisibility = 0;
        int detailTextColor = 0;
        int titleVisibility = 0;
        String detailValue = null;
        String hintValue = null;
        String subtitleValue = null;
        String captionValue = null;
        Drawable headerIcon = null;
        Drawable closeIcon = null;
        Drawable backIcon = null;
        Drawable helpIcon = null;
        String noteValue = null;
        String titleValue = null;
        String footerValue = null;
        String messageValue = null;
        // Takes and clears the flags under the lock. A change that arrives while this pass runs
        // sets a fresh bit, and the next pass handles it, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so every block in this pass works against the same model even if setViewModel
        // runs meanwhile.
        final BarcodeLotteryViewModel viewModel = this.mViewModel;
        // 0x1fffff covers bits 0–20. If none of them is set, nothing is recomputed, and since
        // every write mask below lies inside this range, nothing is written either.
        if ((0x1fffffL & dirtyFlags) != 0) {
            // Each mask is 0x180000 (new model or full rebind) plus the source's own bit. For
            // example, 0x180001 is local field 0, so a change to that one LiveData recomputes only
            // the secondary button's enabled state.
            if ((dirtyFlags & 0x180001L) != 0) {
                {
                    // Transformations.map returns a new LiveData on each pass. Registering it
                    // under id 0 replaces the previous registration, so the mapping always follows
                    // the current model's remaining count.
                    final LiveData<Boolean> remainingCount = viewModel != null
                            ? Transformations.map(viewModel.getRemainingCount(), new RetryCountChecker(viewModel)) : null;
                    updateLiveDataRegistration(0, remainingCount);
                    final LiveData<Boolean> button = remainingCount;
                    final Boolean buttonBoolean = button != null ? button.getValue() : null;
                    // safeUnbox turns null (no model, or no value yet) into false, so the
                    // secondary button stays disabled until RetryCountChecker yields true.
                    secondaryEnabled = safeUnbox(buttonBoolean);
                }
            }
            if ((dirtyFlags & 0x180002L) != 0) {
                {
                    // Visibility arrives as an Integer View constant. Null unboxes to 0, which is
                    // View.VISIBLE, so with no model or no value the message text is shown.
                    final LiveData<Integer> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataVisibility(2) : null;
                    updateLiveDataRegistration(1, observable);
                    final LiveData<Integer> message = observable;
                    final Integer messageInt = message != null ? message.getValue() : null;
                    messageVisibility = safeUnbox(messageInt);
                }
            }
            if ((dirtyFlags & 0x180004L) != 0) {
                {
                    // Index 0 of this getter feeds titleText. Indices 1, 2 and 3 feed
                    // subtitleText, messageText and footerText in later blocks, each under its own
                    // field id (13, 4 and 16).
                    final LiveData<String> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataMessageForVisibilityGone(0) : null;
                    updateLiveDataRegistration(2, observable);
                    final LiveData<String> title = observable;
                    titleValue = title != null ? title.getValue() : null;
                }
            }
            if ((dirtyFlags & 0x180010L) != 0) {
                {
                    final LiveData<String> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataMessageForVisibilityGone(2) : null;
                    updateLiveDataRegistration(4, observable);
                    final LiveData<String> message = observable;
                    messageValue = message != null ? message.getValue() : null;
                }
            }
            if ((dirtyFlags & 0x180020L) != 0) {
                {
                    // getResultLabel indices 0–3 set the text colors of detailText, noteText,
                    // hintText and captionText, under field ids 11, 5, 14 and 6.
                    final LiveData<Boolean> observable = viewModel != null ? viewModel
                            .getResultLabel(1) : null;
                    updateLiveDataRegistration(5, observable);
                    final LiveData<Boolean> fgColor = observable;
                    final Boolean fgColorBoolean = fgColor != null ? fgColor.getValue() : null;
                    final boolean noteEnable = safeUnbox(fgColorBoolean);
                    // Records the branch taken in bits above 20 of the local dirtyFlags only.
                    // These bits are never written back to mDirtyFlags and match no write mask.
                    if ((dirtyFlags & 0x180020L) != 0) {
                        if (noteEnable) {
                            dirtyFlags |= 0x4000000;
                        } else {
                            dirtyFlags |= 0x2000000;
                        }
                    }
                    // Example: getResultLabel(1) holding true gives noteText R.color.text_white;
                    // false, or no value yet, gives R.color.red_1.
                    noteTextColor = getColorFromResource(this.noteText, noteEnable ? R.color.text_white : R.color.red_1);
                }
            }
            if ((dirtyFlags & 0x180040L) != 0) {
                {
                    final LiveData<Boolean> observable = viewModel != null ? viewModel
                            .getResultLabel(3) : null;
                    updateLiveDataRegistration(6, observable);
                    final LiveData<Boolean> fgColor = observable;
                    final Boolean fgColorBoolean = fgColor != null ? fgColor.getValue() : null;
                    final boolean captionEnable = safeUnbox(fgColorBoolean);
                    if ((dirtyFlags & 0x180040L) != 0) {
                        if (captionEnable) {
                            dirtyFlags |= 0x1000000;
                        } else {
                            dirtyFlags |= 0x800000;
                        }
                    }
                    captionTextColor = getColorFromResource(this.captionText, captionEnable ? R.color.text_white : R.color.red_1);
                }
            }
            if ((dirtyFlags & 0x180080L) != 0) {
                {
                    final LiveData<Integer> legacyObservable0 = viewModel != null
                            ? Transformations.map(viewModel.isScanning(), BooleanToVisibility.INSTANCE) : null;
                    updateLiveDataRegistration(7, legacyObservable0);
                    final LiveData<Integer> visibility = legacyObservable0;
                    final Integer visibilityInt = visibility != null ? visibility.getValue() : null;
                    contentVisibility = safeUnbox(visibilityInt);
                }
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                {
                    final LiveData<Integer> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataVisibility(1) : null;
                    updateLiveDataRegistration(9, observable);
                    final LiveData<Integer> message = observable;
                    final Integer messageInt = message != null ? message.getValue() : null;
                    subtitleVisibility = safeUnbox(messageInt);
                }
            }
            // 0x1a0508 joins the bits of the four slot LiveData (3, 8, 10 and 17) with 0x180000.
            // The slot list is fetched once if any slot changed, and each inner block then checks
            // only its own bit.
            if ((dirtyFlags & 0x1a0508L) != 0) {
                final ArrayList<? extends MutableLiveData<String>> barcodeSlots = viewModel != null ? viewModel.getBarcodeSlots()
                        : null;
                if ((dirtyFlags & 0x180008L) != 0) {
                    {
                        final MutableLiveData<String> button = barcodeSlots != null
                                ? (MutableLiveData<String>) getFromList(barcodeSlots, 1) : null;
                        updateLiveDataRegistration(3, button);
                        final LiveData<String> line2 = button;
                        noteValue = line2 != null ? line2.getValue() : null;
                        final boolean noteValueNonNull = noteValue != null;
                        if ((dirtyFlags & 0x180008L) != 0) {
                            if (noteValueNonNull) {
                                dirtyFlags |= 0x400000;
                            } else {
                                dirtyFlags |= 0x200000;
                            }
                        }
                        // A filled slot (any non-null string, even an empty one) shows
                        // icon_minus_circle; an unset slot shows icon_minus_circle_gray. Slot 1
                        // pairs closeImage with noteText. Slots 0, 2 and 3 pair headerImage with
                        // detailText, backImage with hintText, and helpImage with captionText.
                        closeIcon = AppCompatResources.getDrawable(this.closeImage.getContext(), noteValueNonNull ? R.drawable.icon_minus_circle : R.drawable.icon_minus_circle_gray);
                    }
                }
                if ((dirtyFlags & 0x180100L) != 0) {
                    {
                        final MutableLiveData<String> observable = barcodeSlots != null
                                ? (MutableLiveData<String>) getFromList(barcodeSlots, 0) : null;
                        updateLiveDataRegistration(8, observable);
                        final LiveData<String> message = observable;
                        detailValue = message != null ? message.getValue() : null;
                        final boolean detailValueNonNull = detailValue != null;
                        if ((dirtyFlags & 0x180100L) != 0) {
                            if (detailValueNonNull) {
                                dirtyFlags |= 0x100000000L;
                            } else {
                                dirtyFlags |= 0x80000000L;
                            }
                        }
                        headerIcon = AppCompatResources.getDrawable(this.headerImage.getContext(), detailValueNonNull ? R.drawable.icon_minus_circle : R.drawable.icon_minus_circle_gray);
                    }
                }
                if ((dirtyFlags & 0x180400L) != 0) {
                    {
                        final MutableLiveData<String> button = barcodeSlots != null
                                ? (MutableLiveData<String>) getFromList(barcodeSlots, 3) : null;
                        updateLiveDataRegistration(10, button);
                        final LiveData<String> line2 = button;
                        captionValue = line2 != null ? line2.getValue() : null;
                        final boolean captionValueNonNull = captionValue != null;
                        if ((dirtyFlags & 0x180400L) != 0) {
                            if (captionValueNonNull) {
                                dirtyFlags |= 0x4000000000L;
                            } else {
                                dirtyFlags |= 0x2000000000L;
                            }
                        }
                        helpIcon = AppCompatResources.getDrawable(this.helpImage.getContext(), captionValueNonNull ? R.drawable.icon_minus_circle : R.drawable.icon_minus_circle_gray);
                    }
                }
                // Slot 2 is local field 17, so its mask is 0x1a0000 (bits 17, 19 and 20) rather
                // than 0x180000 plus a low bit.
                if ((dirtyFlags & 0x1a0000L) != 0) {
                    {
                        final MutableLiveData<String> liveDataList = barcodeSlots != null
                                ? (MutableLiveData<String>) getFromList(barcodeSlots, 2) : null;
                        updateLiveDataRegistration(17, liveDataList);
                        final LiveData<String> line2 = liveDataList;
                        hintValue = line2 != null ? line2.getValue() : null;
                        final boolean hintValueNonNull = hintValue != null;
                        if ((dirtyFlags & 0x1a0000L) != 0) {
                            if (hintValueNonNull) {
                                dirtyFlags |= 0x400000000L;
                            } else {
                                dirtyFlags |= 0x200000000L;
                            }
                        }
                        backIcon = AppCompatResources.getDrawable(this.backImage.getContext(), hintValueNonNull ? R.drawable.icon_minus_circle : R.drawable.icon_minus_circle_gray);
                    }
                }
            }
            if ((dirtyFlags & 0x180800L) != 0) {
                {
                    final LiveData<Boolean> observable = viewModel != null ? viewModel
                            .getResultLabel(0) : null;
                    updateLiveDataRegistration(11, observable);
                    final LiveData<Boolean> fgColor = observable;
                    final Boolean fgColorBoolean = fgColor != null ? fgColor.getValue() : null;
                    final boolean detailEnable = safeUnbox(fgColorBoolean);
                    if ((dirtyFlags & 0x180800L) != 0) {
                        if (detailEnable) {
                            dirtyFlags |= 0x10000000;
                        } else {
                            dirtyFlags |= 0x8000000;
                        }
                    }
                    detailTextColor = getColorFromResource(this.detailText, detailEnable ? R.color.text_white : R.color.red_1);
                }
            }
            // Visibility indices 0–3 go to titleText, subtitleText, messageText and footerText,
            // under field ids 18, 9, 1 and 12.
            if ((dirtyFlags & 0x181000L) != 0) {
                {
                    final LiveData<Integer> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataVisibility(3) : null;
                    updateLiveDataRegistration(12, observable);
                    final LiveData<Integer> message = observable;
                    final Integer messageInt = message != null ? message.getValue() : null;
                    footerVisibility = safeUnbox(messageInt);
                }
            }
            if ((dirtyFlags & 0x182000L) != 0) {
                {
                    final LiveData<String> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataMessageForVisibilityGone(1) : null;
                    updateLiveDataRegistration(13, observable);
                    final LiveData<String> title = observable;
                    subtitleValue = title != null ? title.getValue() : null;
                }
            }
            if ((dirtyFlags & 0x184000L) != 0) {
                {
                    final LiveData<Boolean> observable = viewModel != null ? viewModel
                            .getResultLabel(2) : null;
                    updateLiveDataRegistration(14, observable);
                    final LiveData<Boolean> fgColor = observable;
                    final Boolean fgColorBoolean = fgColor != null ? fgColor.getValue() : null;
                    final boolean hintEnable = safeUnbox(fgColorBoolean);
                    if ((dirtyFlags & 0x184000L) != 0) {
                        if (hintEnable) {
                            dirtyFlags |= 0x40000000;
                        } else {
                            dirtyFlags |= 0x20000000;
                        }
                    }
                    hintTextColor = getColorFromResource(this.hintText, hintEnable ? R.color.text_white : R.color.red_1);
                }
            }
            // isReady drives both the primary button's enabled state and its text color. True
            // gives an enabled button with R.color.white_1; false, or no value, gives a disabled
            // button with R.color.black_4.
            if ((dirtyFlags & 0x188000L) != 0) {
                {
                    final LiveData<Boolean> observable = viewModel != null ? viewModel
                            .isReady() : null;
                    updateLiveDataRegistration(15, observable);
                    final LiveData<Boolean> enabled = observable;
                    final Boolean enabledBoolean = enabled != null ? enabled.getValue() : null;
                    primaryEnabled = safeUnbox(enabledBoolean);
                    if ((dirtyFlags & 0x188000L) != 0) {
                        if (primaryEnabled) {
                            dirtyFlags |= 0x1000000000L;
                        } else {
                            dirtyFlags |= 0x800000000L;
                        }
                    }
                    primaryTextColor = getColorFromResource(this.primaryButton, primaryEnabled ? R.color.white_1 : R.color.black_4);
                }
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                {
                    final LiveData<String> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataMessageForVisibilityGone(3) : null;
                    updateLiveDataRegistration(16, observable);
                    final LiveData<String> message = observable;
                    footerValue = message != null ? message.getValue() : null;
                }
            }
            // Title visibility is local field 18, so its mask is 0x40000 | 0x180000 = 0x1c0000.
            if ((dirtyFlags & 0x1c0000L) != 0) {
                {
                    final LiveData<Integer> observable = viewModel != null ? viewModel
                            .getBarcodeLiveDataVisibility(0) : null;
                    updateLiveDataRegistration(18, observable);
                    final LiveData<Integer> title = observable;
                    final Integer titleInt = title != null ? title.getValue() : null;
                    titleVisibility = safeUnbox(titleInt);
                }
            }
        }
        // Write phase. Each view is updated under exactly the mask its value was computed under,
        // so a skipped value's default is never applied to a view.
        if ((dirtyFlags & 0x188000L) != 0) {
            this.primaryButton.setEnabled(primaryEnabled);
            this.primaryButton.setTextColor(primaryTextColor);
        }
        // Listeners are attached only on a full invalidate (0x100000), not on a model change,
        // because each listener reads mViewModel at click time. mCallback1–4 go on headerImage,
        // closeImage, backImage and helpImage, the same images that show the state of slots 0–3.
        if ((dirtyFlags & 0x100000L) != 0) {
            this.headerImage.setOnClickListener(this.mCallback1);
            this.closeImage.setOnClickListener(this.mCallback2);
            this.backImage.setOnClickListener(this.mCallback3);
            this.helpImage.setOnClickListener(this.mCallback4);
        }
        // Each slot's icon and text are written together because one slot LiveData produced both
        // of them.
        if ((dirtyFlags & 0x180100L) != 0) {
            this.headerImage.setImageDrawable(headerIcon);
            TextViewBindingAdapter.setText(this.detailText, detailValue);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            this.closeImage.setImageDrawable(closeIcon);
            TextViewBindingAdapter.setText(this.noteText, noteValue);
        }
        if ((dirtyFlags & 0x1a0000L) != 0) {
            this.backImage.setImageDrawable(backIcon);
            TextViewBindingAdapter.setText(this.hintText, hintValue);
        }
        if ((dirtyFlags & 0x180400L) != 0) {
            this.helpImage.setImageDrawable(helpIcon);
            TextViewBindingAdapter.setText(this.captionText, captionValue);
        }
        if ((dirtyFlags & 0x180001L) != 0) {
            this.secondaryButton.setEnabled(secondaryEnabled);
        }
        if ((dirtyFlags & 0x180080L) != 0) {
            this.contentLayout.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x180004L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 0x1c0000L) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x182000L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
        }
        if ((dirtyFlags & 0x180200L) != 0) {
            this.subtitleText.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x180010L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, messageValue);
        }
        if ((dirtyFlags & 0x180002L) != 0) {
            this.messageText.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0x190000L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, footerValue);
        }
        if ((dirtyFlags & 0x181000L) != 0) {
            this.footerText.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x180800L) != 0) {
            this.detailText.setTextColor(detailTextColor);
        }
        if ((dirtyFlags & 0x180020L) != 0) {
            this.noteText.setTextColor(noteTextColor);
        }
        if ((dirtyFlags & 0x184000L) != 0) {
            this.hintText.setTextColor(hintTextColor);
        }
        if ((dirtyFlags & 0x180040L) != 0) {
            this.captionText.setTextColor(captionTextColor);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x100000 alone already selects every compute and
            // write block; any pending per-field bits would add nothing.
            this.mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(
            final int localFieldId,
            final Object object,
            final int fieldId) {
        // Called when a registered LiveData changes. localFieldId is the id given to
        // updateLiveDataRegistration and maps to bit 1 << localFieldId. For example, id 12
        // (getBarcodeLiveDataVisibility(3)) sets 0x1000, and the next pass recomputes and applies
        // only footerText's visibility.
        switch (localFieldId) {
            case 0: {
                // fieldId 0 means the whole value changed. Any other fieldId returns false and
                // marks nothing.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                    }
                    // Returning true makes the base binding schedule executeBindings for the bit
                    // just set.
                    return true;
                }
                return false;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            }
            case 4: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
            case 5: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            }
            case 6: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            }
            case 7: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            }
            case 8: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            }
            case 9: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            }
            case 10: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
            }
            case 11: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
                return false;
            }
            case 12: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1000L;
                    }
                    return true;
                }
                return false;
            }
            case 13: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2000L;
                    }
                    return true;
                }
                return false;
            }
            case 14: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4000L;
                    }
                    return true;
                }
                return false;
            }
            case 15: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
                return false;
            }
            case 16: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10000L;
                    }
                    return true;
                }
                return false;
            }
            case 17: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20000L;
                    }
                    return true;
                }
                return false;
            }
            case 18: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40000L;
                    }
                    return true;
                }
                return false;
            }
        }
        // Ids outside 0–18 are never registered by this binding, so they mark nothing dirty.
        return false;
    }
}
