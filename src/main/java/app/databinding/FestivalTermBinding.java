/*
 * Shows one LotteryEvent in a ConstraintLayout row: its name, the event date range, the lottery
 * period and a thumbnail. setReservationInfo stores the event, sets dirty bit 1 and requests a
 * rebind. Bit 2 comes from invalidateAll and forces the same full update. executeBindings formats
 * the event's four Calendar values with CalendarExt.formatCalendar and string resources, then
 * writes the results to labelText, valueText and noteText. The icon URL goes to c1_2.i0 together
 * with thumbnailView. A null event still runs the formatting, with every date set to null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.c1_2;

import java.util.Calendar;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.co.zenvanex.skycompass.ext.CalendarExt;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.festival.DpiBitmapView;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public final class FestivalTermBinding extends ReservationInfoBinding {

    public static final SparseIntArray sparseIds;

    public long dirtyFlags = -1L;

    public final DpiBitmapView thumbnailView;

    static {
        // Three ids without binding expressions get slots 5 to 7. The root and the bound views are
        // read from slots 0 to 4.
        sparseIds = new SparseIntArray();

        sparseIds
            .put(R.id.frame_description, 5);
        sparseIds
            .put(R.id.barrier, 6);
        sparseIds
            .put(R.id.thumbnail, 7);
    }

    public FestivalTermBinding(DataBindingComponent bindingComponent, View bindingRoot) {
        // The array has 8 slots: the root at 0, the thumbnail at 1 and three text views at 2 to 4.
        this(bindingComponent, bindingRoot, mapBindings(bindingComponent, bindingRoot, 8, null, sparseIds));
    }

    // the mapped views are needed both by the super constructor and afterwards
    private FestivalTermBinding(DataBindingComponent bindingComponent, View bindingRoot, Object[] bindings) {
        // Slots 2 to 4 go to the superclass, which exposes them as labelText, valueText and
        // noteText. Their tags are cleared right after this call.
        super(
            bindingComponent,
            bindingRoot,
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4]
        );
        labelText.setTag(null);
        valueText.setTag(null);
        noteText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        thumbnailView = (DpiBitmapView) bindings[1];
        thumbnailView.setTag(null);
        bindingRoot.setTag(R.id.dataBinding, this);
        // Sets the full-refresh bit so the first pass formats and writes every view.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String eventTermText;
        String lotteryTermText;
        String thumbnailUrl;
        synchronized (this) {
            // The flags are taken and zeroed under the lock, so a setReservationInfo that runs
            // during execution triggers a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Every event-derived value starts as null. With no event, each formatCalendar call
        // receives null and the name and URL stay null.
        Calendar eventEnd = null;
        String nameText = null;
        Calendar mReservationInfoLotteryEnd = null;
        LotteryEvent mReservationInfo = this.mReservationInfo;
        Calendar mReservationInfoLotteryStart = null;
        thumbnailUrl = null;
        Calendar mReservationInfoEventStart = null;

        String eventEndText = null;
        // Mask 3 is bit 1 from the setter or bit 2 from invalidateAll. After setReservationInfo
        // alone the flags are 1, and 1 & 3 = 1, so all values are recomputed.
        if ((dirtyFlags & 3L) != 0L) {
            if (mReservationInfo != null) {
                eventEnd = mReservationInfo.getEventEnd();
                thumbnailUrl = mReservationInfo.getIconUrl();
                mReservationInfoEventStart = mReservationInfo.getEventStart();
                nameText = mReservationInfo.getName();
                mReservationInfoLotteryStart = mReservationInfo.getLotteryStart();
                mReservationInfoLotteryEnd = mReservationInfo.getLotteryEnd();
            }
            // The two arguments for the event-term string are the formatted start date followed by
            // the formatted end date.
            Object[] termArgs = new Object[2];
            eventEndText = CalendarExt.formatCalendar(eventEnd, "M\u6708d\u65e5(E)");
            termArgs[0] = CalendarExt.formatCalendar(mReservationInfoEventStart, "M\u6708d\u65e5(E)");
            termArgs[1] = eventEndText;
            // The lottery start and end use a pattern that adds hour and minute (H:mm) to the date
            // part.
            String mReservationInfoLotteryStartText = CalendarExt.formatCalendar(mReservationInfoLotteryStart, "M\u6708d\u65e5(E) H:mm");
            String mReservationInfoLotteryEndText = CalendarExt.formatCalendar(mReservationInfoLotteryEnd, "M\u6708d\u65e5(E) H:mm");
            // The resources come from the views that will show each string, and the formatted
            // values are substituted into the string resources.
            eventTermText = valueText.getResources().getString(R.string.reservation_label_event_term, termArgs);
            lotteryTermText = noteText.getResources().getString(R.string.reservation_label_lottery_term, mReservationInfoLotteryStartText, mReservationInfoLotteryEndText);
        } else {
            lotteryTermText = null;
            eventTermText = null;
        }

        // Same mask as the computation above, so the views are written exactly when the strings
        // were just built.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(labelText, nameText);
            TextViewBindingAdapter.setText(valueText, eventTermText);
            TextViewBindingAdapter.setText(noteText, lotteryTermText);
            // The URL is null whenever the event is null.
            c1_2.i0(thumbnailView, thumbnailUrl);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean result = false;

        // Only id 27 is handled, and its value must be a LotteryEvent. Any other id returns false.
        if (27 == variableId) {
            setReservationInfo((LotteryEvent) value);
            result = true;
        }

        return result;
    }

    @Override
    public final void setReservationInfo(LotteryEvent value) {
        this.mReservationInfo = value;

        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // The value is stored before the flag is raised, and the rebind reads the field again
        // during executeBindings.
        notifyPropertyChanged(27);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
