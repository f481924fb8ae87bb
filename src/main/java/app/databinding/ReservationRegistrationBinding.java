package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

/**
 * Dirty bits: 1 header change, 2 progress change, 4 title, 8 subtitle, 16 reservation, 32
 * showProgress, and 64 the initial full pass.
 */
public final class ReservationRegistrationBinding extends ReservationRegistrationBaseBinding {
    public static final t1.k_2.e_2 includedLayouts = new t1.k_2.e_2(15);
    public static final SparseIntArray viewIds;
    public long mDirtyFlags = -1L;
    public final TextView titleView;

    static {
        // Progress goes in slot 5 and the event header in slot 4. The constructor casts those same
        // slots to the included bindings.
        includedLayouts.a(0, new String[]{"view_touch_guard_progress"}, new int[]{5}, new int[]{R.layout.view_touch_guard_progress});
        includedLayouts.a(1, new String[]{"reservation_registration_event_header"}, new int[]{4}, new int[]{R.layout.reservation_registration_event_header});
        viewIds = new SparseIntArray();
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

    public ReservationRegistrationBinding(t1.e_2 bindingComponent, View root) {
        // 15 slots: 0 to 5 are cast in the constructor, and 6 to 14 come from viewIds.
        this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 15, includedLayouts, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private ReservationRegistrationBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[14]
			, (ReservationInfoBinding) bindings[4]
			, (TextView) bindings[2]
			, (Toolbar) bindings[6]
			, (ViewBinderBase2) bindings[5]);

        // The header binding gets k set to this only when it exists. The progress binding is
        // handled the same way below.
        t1.k_2 eventHeaderBinding = this.eventHeader;
        if (eventHeaderBinding != null) {
            setContainedBinding(eventHeaderBinding);
        }

        ((ConstraintLayout) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);

        t1.k_2 progressBinding = this.progressLayout;
        if (progressBinding != null) {
            setContainedBinding(progressBinding);
        }

        root.setTag(R.id.dataBinding, this);

        this.q();
    }

    @Override
    public final void i() {
        long data;
        synchronized (this) {
            // The flags are read and cleared together under the lock, so a setter running during
            // the pass marks the next pass instead.
            data = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String titleValue = this.title;
        String subtitleValue = this.subtitle;
        LotteryEvent reservationValue = this.reservation;
        boolean showProgressValue = this.showProgress;
        int progressVisibility = 0;

        // 0x60 is the showProgress bit or the initial-pass bit.
        long dirtyBits = data & 0x60L;
        if (dirtyBits != 0) {
            if(dirtyBits != 0) {
                if(showProgressValue) {
                    data |= 256L;
                } else {
                    data |= 128L;
                }
            }
            // Example: showProgress false gives GONE. True leaves 0, which is View.VISIBLE.
            if (!showProgressValue) {
                progressVisibility = View.GONE;
            }
        }

        // Each mask pairs one variable bit with 64, so the first pass writes every view even if no
        // setter ran: 0x50 reservation, 0x44 title, 0x48 subtitle.
        long flag = data & 0x50L;
        if(flag != 0L) {
            this.eventHeader.setReservationInfo(reservationValue);
        }

        flag = data & 0x44L;
        if(flag != 0L) {
            androidx.core.view.c1_2.h0(this.titleView, titleValue);
        }

        flag = data & 0x48L;
        if(flag != 0L) {
            u1.c_2.a(this.subtitleView, subtitleValue);
        }

        flag = data & 0x60L;
        if(flag != 0L) {
            this.progressLayout.getRoot().setVisibility(progressVisibility);
        }

        // Both included bindings get k() after this binding's own writes, on every pass, whether
        // or not anything was dirty.
        this.eventHeader.k();
        this.progressLayout.k();
    }

    @Override
    public final boolean o() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in either included binding also counts as pending here.
        if(this.eventHeader.o()) {
            return true;
        }

        if(this.progressLayout.o()) {
            return true;
        }

        return false;
    }

    @Override
    public final void q() {
        synchronized (this) {
            // Resets to only the initial-pass bit, then calls q() on both included bindings so
            // they restart along with this one.
            this.mDirtyFlags = 64L;
        }

        this.eventHeader.q();

        this.progressLayout.q();
        this.w();
    }

    @Override
    public final boolean u(int localFieldId, int fieldId, Object object) {
        // localFieldId 0 is the event header and 1 the progress layout, which set bits 1 and 2.
        switch(localFieldId) {
            case 0:
                return onChangeLayReservationRegistrationEventHeader((ReservationInfoBinding) object, fieldId);
            case 1:
                return onChangeLayViewTouchGuardProgress((ViewBinderBase2) object, fieldId);
        }
       return false;
    }

    private boolean onChangeLayReservationRegistrationEventHeader(ReservationInfoBinding holder, int fieldId) {
        // Only fieldId 0 marks the header dirty. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLayViewTouchGuardProgress(ViewBinderBase2 holder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean A(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids: 61 title, 19 subtitle, 27 reservation, 14 showProgress. Anything else returns
        // false.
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
            // The Boolean is unboxed, so a null value throws NullPointerException.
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
            this.mDirtyFlags |= 32L;
        }
        this.e(14);
        this.w();
    }

    @Override
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.e(19);
        this.w();
    }

    @Override
    public final void setReservation(LotteryEvent reservation) {
        this.reservation = reservation;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        this.e(27);
        this.w();
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.e(61);
        this.w();
    }
}
