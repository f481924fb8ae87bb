/*
 * Binds a completion screen whose message text is built from one variable, a lottery event.
 * Setting the event marks bit 1; executeBindings then formats the event's result start time with a
 * fixed date pattern, inserts it into a string resource and hands the message view and text to h0.
 * The image, background and next button are found by id rather than by binding tag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.unity3d.player.R;

import java.util.Calendar;

import jp.co.zenvanex.skycompass.ext.CalendarExt;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public final class ReservationCompleteBinding extends ReservationButtonBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 1 reservation, 2 full rebind set by invalidateAll.
     */
    public long dirtyFlags = -1L;

    public final TextView messageText;

    public ReservationCompleteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 and 1 are tagged views, 2 to 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    // The views are mapped once and handed to the superclass constructor.
    private ReservationCompleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, the next button, is the only view handed to the superclass.
        super(bindingComponent, root, (Button) bindings[4]);
        View background = (View) bindings[3];
        ImageView image = (ImageView) bindings[2];
        ConstraintLayout mainLayout = (ConstraintLayout) bindings[0];
        mainLayout.setTag((Object) null);
        messageText = (TextView) bindings[1];
        messageText.setTag((Object) null);
        root.setTag(jp.co.zenvanex.skycompass.R.id.dataBinding, this);
        this.invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(jp.co.zenvanex.skycompass.R.id.bottom_background, 3);
        sViewsWithIds.put(jp.co.zenvanex.skycompass.R.id.button_next, 4);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LotteryEvent reservation = this.reservation;
        // 3 covers bit 1 (new reservation) and bit 2 (full rebind).
        long bitShift = dirtyFlags & 3L;
        Calendar noStart = null;
        String message = null;

        if (bitShift != 0L) {
            // With no reservation, formatCalendar receives null instead of a start time.
            Object[] formatArgs = {CalendarExt.formatCalendar(reservation != null ? reservation.getResultStart() : noStart, "M\u6708d\u65e5(E) H:mm")};
            // The formatted date is the single format argument of the completion message resource.
            message = messageText.getResources().getString(jp.co.zenvanex.skycompass.R.string.reservation_message_registration_completed, formatArgs);
        }

        if (bitShift != 0L) {
            androidx.core.view.c1_2.h0(this.messageText, message);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet;

        if (27 == variableId) {
            // 27 matches the id setReservation passes to notifyPropertyChanged; a value that is
            // not a LotteryEvent throws ClassCastException.
            setReservation((LotteryEvent) value);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setReservation(@Nullable LotteryEvent reservation) {
        this.reservation = reservation;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(27);
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here.
        return false;
    }
}
