/*
 * Abstract data-binding base that pairs a LotteryEvent variable with three text views for a label,
 * a value and a note. A subclass implements setReservationInfo, and zero local field slots mean
 * the event itself is not observed for changes.
 */
package app.databinding;

import android.view.View;

public abstract class ReservationInfoBinding extends androidx.databinding.ViewDataBinding {
    public jp.co.zenvanex.skycompass.reservation.LotteryEvent mReservationInfo;
    public final android.widget.TextView labelText;
    public final android.widget.TextView valueText;
    public final android.widget.TextView noteText;

    public ReservationInfoBinding(final Object _bindingComponent, final View _root,
            final android.widget.TextView labelText,
            final android.widget.TextView valueText, final android.widget.TextView noteText) {
        super(_bindingComponent, _root, 0);
        this.labelText = labelText;
        this.valueText = valueText;
        this.noteText = noteText;
    }

    public abstract void setReservationInfo(
            jp.co.zenvanex.skycompass.reservation.LotteryEvent reservationInfo);
}
