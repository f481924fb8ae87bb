/*
 * Abstract binding for a single action button driven by a LotteryEvent, which the concrete
 * subclass receives through setReservation.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import jp.co.zenvanex.skycompass.reservation.LotteryEvent;
import androidx.databinding.ViewDataBinding;

public abstract class ReservationButtonBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final Button actionButton;
    /**
     * Starts null; nothing in this class assigns it.
     */
    public LotteryEvent reservation;

    public ReservationButtonBinding(Object bindingComponent, View root, Button actionButton) {

        super(bindingComponent, root, 0);
        this.actionButton = actionButton;
    }

    public abstract void setReservation(LotteryEvent reservation);
}
