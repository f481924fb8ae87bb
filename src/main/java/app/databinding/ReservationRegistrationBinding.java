/*
 * Binds a title, a subtitle, a lottery event and a progress flag to the reservation registration
 * screen, which includes an event-header layout and a touch-guard progress layout as child
 * bindings. Each setter stores its value, ORs in its bit (4 title, 8 subtitle, 16 reservation, 32
 * progress) and requests a rebind, and invalidateAll() sets bit 64 for a full pass.
 * executeBindings() swaps the flags to 0 under the lock, writes each view whose own bit or bit 64
 * is set, then runs both children's bindings. hasPendingBindings() also consults the children, and
 * changes reported by them land in bits 1 and 2 through onFieldChange().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public final class ReservationRegistrationBinding extends ReservationRegistrationBaseBinding {
    /**
     * 15 is the size of the bindings array. In each setIncludes() call, the first argument is the
     * slot of the view that holds the include, and the int array gives the slot the child binding
     * fills.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(15);
    public static final SparseIntArray viewIds;
    public long mDirtyFlags = -1L;
    public final TextView titleView;

    static {
        includedLayouts.setIncludes(0, new String[]{"view_touch_guard_progress"}, new int[]{5}, new int[]{R.layout.view_touch_guard_progress});
        includedLayouts.setIncludes(1, new String[]{"reservation_registration_event_header"}, new int[]{4}, new int[]{R.layout.reservation_registration_event_header});
        viewIds = new SparseIntArray();
        // Slots 6 to 14 are found by id; slots 0 to 3 (the two ConstraintLayouts, the subtitle and
        // the title) are taken by cast in the constructor.
        ReservationRegistrationBinding.viewIds.put(R.id.tool_bar, 6);
        ReservationRegistrationBinding.viewIds.put(R.id.guide_content_start, 7);
        ReservationRegistrationBinding.viewIds.put(R.id.guide_content_end, 8);
        ReservationRegistrationBinding.viewIds.put(R.id.progress_image, 9);
        ReservationRegistrationBinding.viewIds.put(R.id.guide_icon1, 10);
        ReservationRegistrationBinding.viewIds.put(R.id.guide_icon3, 11);
        ReservationRegistrationBinding.viewIds.put(R.id.label_notes, 12);
        ReservationRegistrationBinding.viewIds.put(R.id.bottom_background, 13);
        ReservationRegistrationBinding.viewIds.put(R.id.button_next, 14);
    }

    public ReservationRegistrationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private ReservationRegistrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: 14 is the next button, 4 the header, 2
        // the subtitle, 6 the toolbar and 5 the progress binding.
        super(bindingComponent, root, (Button) bindings[14]
			, (ReservationInfoBinding) bindings[4]
			, (TextView) bindings[2]
			, (Toolbar) bindings[6]
			, (ViewBinderBase2) bindings[5]);

        ViewDataBinding eventHeaderBinding = this.eventHeader;
        if (eventHeaderBinding != null) {
            // Marking the header as contained makes its rebind requests go through this binding.
            setContainedBinding(eventHeaderBinding);
        }

        ((ConstraintLayout) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // The title view is kept only in this class, not in the base.
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);

        ViewDataBinding progressBinding = this.progressLayout;
        if (progressBinding != null) {
            setContainedBinding(progressBinding);
        }

        root.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long data;
        synchronized (this) {
            data = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String titleValue = this.title;
        String subtitleValue = this.subtitle;
        LotteryEvent reservationValue = this.reservation;
        boolean showProgressValue = this.showProgress;
        int progressVisibility = 0;

        // 0x60 is bit 32 (showProgress) plus bit 64 (full pass). For example, on a full pass with
        // showProgress false, 64 & 0x60 is nonzero and the visibility becomes GONE; if neither bit
        // is set, it stays 0, which is VISIBLE.
        long dirtyBits = data & 0x60L;
        if (dirtyBits != 0) {
            if(dirtyBits != 0) {
                // Records which branch was taken in bit 256 or bit 128 of the local copy only.
                if(showProgressValue) {
                    data |= 256L;
                } else {
                    data |= 128L;
                }
            }
            if (!showProgressValue) {
                progressVisibility = View.GONE;
            }
        }

        // 0x50 is bit 16 (reservation) plus bit 64; the header gets the event, null included, when
        // either is set.
        long flag = data & 0x50L;
        if(flag != 0L) {
            this.eventHeader.setReservationInfo(reservationValue);
        }

        // 0x44 is bit 4 (title) plus bit 64.
        flag = data & 0x44L;
        if(flag != 0L) {
            androidx.core.view.c1_2.h0(this.titleView, titleValue);
        }

        // 0x48 is bit 8 (subtitle) plus bit 64.
        flag = data & 0x48L;
        if(flag != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleValue);
        }

        // Uses the same 0x60 mask as the visibility computation, so progressVisibility is applied
        // only on a pass that computed it.
        flag = data & 0x60L;
        if(flag != 0L) {
            this.progressLayout.getRoot().setVisibility(progressVisibility);
        }

        // Both included bindings get executeBindingsOn() after this binding's own writes, on every pass, whether
        // or not anything was dirty.
        executeBindingsOn(this.eventHeader);
        executeBindingsOn(this.progressLayout);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The children are consulted only when this binding has nothing pending itself.
        if(this.eventHeader.hasPendingBindings()) {
            return true;
        }

        if(this.progressLayout.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Resets to only the initial-pass bit, then calls invalidateAll() on both included bindings so
            // they restart along with this one.
            this.mDirtyFlags = 64L;
        }

        // Both children are invalidated before this binding requests its own rebind.
        this.eventHeader.invalidateAll();

        this.progressLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return onChangeLayReservationRegistrationEventHeader((ReservationInfoBinding) object, fieldId);
            case 1:
                return onChangeLayViewTouchGuardProgress((ViewBinderBase2) object, fieldId);
        }
       // Any other local field id returns false, meaning nothing was marked dirty.
       return false;
    }

    private boolean onChangeLayReservationRegistrationEventHeader(ReservationInfoBinding holder, int fieldId) {
        // Only field id 0 from the header counts; any other property change returns false and sets
        // no bit.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayViewTouchGuardProgress(ViewBinderBase2 holder, int fieldId) {
        // Same rule for the progress binding, which sets bit 2 instead of bit 1.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (61 == variableId) {
            this.setTitle((String) variable);
        }
        else if (19 == variableId) {
            this.setSubtitle((String) variable);
        }
        else if (27 == variableId) {
            this.setReservation((LotteryEvent) variable);
        }
        else if (14 == variableId) {
            // Casting to Boolean and then unboxing throws NullPointerException if the variable is
            // null.
            this.setShowProgress((Boolean) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        synchronized (this) {
            // Bit 32 makes the next pass recompute the progress layout's visibility and apply it.
            this.mDirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(14);
        this.requestRebind();
    }

    @Override
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            // Bit 8 makes the next pass rewrite the subtitle text.
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(19);
        this.requestRebind();
    }

    @Override
    public final void setReservation(LotteryEvent reservation) {
        this.reservation = reservation;
        synchronized (this) {
            // Bit 16 makes the next pass hand the event to the header binding.
            this.mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(27);
        this.requestRebind();
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            // Bit 4 makes the next pass hand the title to the title view.
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(61);
        this.requestRebind();
    }
}
