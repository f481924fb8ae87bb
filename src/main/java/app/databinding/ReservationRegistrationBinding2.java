/*
 * Concrete data binding for a reservation registration screen that pushes two strings and a
 * LotteryEvent into its views and into an included reservation info layout. Each setter records
 * its own dirty bit (2 for the second text, 4 for the first, 8 for the reservation) and requests a
 * rebind. executeBindings reads and clears the bits, applies only the changed values, then always
 * runs the included binding's pending work. invalidateAll sets bit 16, which every mask includes,
 * and also invalidates the container, so the first pass after construction fills every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public final class ReservationRegistrationBinding2 extends ReservationFormBinding2 {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;
    public final TextView mboundView2;

    static {
        // Thirteen slots match the count passed to mapBindings; the included
        // reservation_registration_event_header layout inside the view at slot 1 is stored at slot
        // 5, which the constructor casts to ReservationInfoBinding.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(13);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"reservation_registration_event_header"}, new int[]{5},
                new int[]{R.layout.reservation_registration_event_header});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.guide_content_start, 6);
        sViewsWithIds.put(R.id.guide_content_end, 7);
        sViewsWithIds.put(R.id.progress_image, 8);
        sViewsWithIds.put(R.id.guide_icon1, 9);
        sViewsWithIds.put(R.id.guide_icon3, 10);
        sViewsWithIds.put(R.id.label_notes, 11);
        sViewsWithIds.put(R.id.bottom_background, 12);
    }

    public ReservationRegistrationBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private ReservationRegistrationBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts must match the view types in those slots; slot 3, not slot 2, is the view kept
        // here as mboundView2.
        super(bindingComponent, view, (Button) bindings[4], (ReservationInfoBinding) bindings[5],
                (TextView) bindings[2]);
        this.actionButton.setTag(null);
        ViewDataBinding reservationInfoBinding = this.container;
        // Linking the included binding makes this binding its container, so the included binding's
        // rebinding is driven from here through executeBindingsOn.
        if (reservationInfoBinding != null) {
            setContainedBinding(reservationInfoBinding);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        TextView textView = (TextView) bindings[3];
        this.mboundView2 = textView;
        textView.setTag(null);
        this.statusText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, which tells the caller the variable does not belong to this
        // layout.
        if (61 == variableId) {
            setSecondText((String) variable);
        } else if (19 == variableId) {
            setFirstText((String) variable);
        } else if (27 != variableId) {
            return false;
        } else {
            setReservation((LotteryEvent) variable);
        }
        return true;
    }

    @Override
    public final void setFirstText(String str) {
        this.mFirstText = str;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void setReservation(LotteryEvent reservation) {
        this.mReservation = reservation;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(27);
        requestRebind();
    }

    @Override
    public final void setSecondText(String str) {
        this.mSecondText = str;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(61);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String secondText = this.mSecondText;
        String firstText = this.mFirstText;
        LotteryEvent lotteryEvent = this.mReservation;
        // Each mask pairs one value's bit with invalidate-all bit 16; for example, after
        // setFirstText alone the flags are 4, so only 0x14 matches and the second text and the
        // reservation are left untouched.
        long secondTextDirty = 0x12L & dirtyFlags;
        long firstTextDirty = 0x14L & dirtyFlags;
        // True only when the first text changed and is non-null; an empty string still counts, so
        // it also enables the button.
        boolean hasFirstText = false;
        if (firstTextDirty != 0L && firstText != null) {
            hasFirstText = true;
        }
        long reservationDirty = dirtyFlags & 0x18L;
        if (firstTextDirty != 0L) {
            this.actionButton.setEnabled(hasFirstText);
            TextViewBindingAdapter.setText(this.statusText, firstText);
        }
        // Forwards the reservation, even when it is null, to the included binding.
        if (reservationDirty != 0L) {
            this.container.setReservationInfo(lotteryEvent);
        }
        if (secondTextDirty != 0L) {
            androidx.core.view.c1_2.h0(this.mboundView2, secondText);
        }
        // Runs outside every mask check, so the included binding applies its own pending changes
        // on each pass, including a pass caused only by bit 1.
        executeBindingsOn(this.container);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // The parent also counts as pending while the included binding has unapplied changes,
        // because this binding's pass is what executes them.
        if (this.container.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        // Invalidating the container as well makes its next pass rewrite all of its views, not
        // just the changed ones.
        this.container.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeContainer((ReservationInfoBinding) object, fieldId);
    }

    private boolean onChangeContainer(ReservationInfoBinding reservationInfoBinding, int fieldId) {
        // Field id 0 sets bit 1, which no view mask here tests, so the only effect is a rebind
        // pass that reaches executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
}
