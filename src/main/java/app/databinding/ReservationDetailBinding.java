/*
 * Binds a LotteryEvent, three optional messages and an agreement flag to a reservation detail
 * form. Each setter sets one dirty bit (1 reservation, 2 message, 4 subtitle, 8 title, 16 agreed),
 * and invalidateAll sets the full-refresh bit 32. executeBindings takes and clears the mask under
 * the lock and updates only the views whose bit, combined with 32, is set. The event part formats
 * event and lottery dates into two string resources. The agreed flag enables the confirm button
 * and shows the agreement group.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.Calendar;

import jp.co.zenvanex.skycompass.ext.CalendarExt;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.festival.DpiBitmapView;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;
import jp.co.zenvanex.skycompass.widget.ScalableImageView;

public final class ReservationDetailBinding extends ReservationFormBinding {
    public final DpiBitmapView imageView;
    public final Group agreementGroup;

    public static final SparseIntArray viewsWithIds;
    /**
     * Starts as -1 so every bit is set until invalidateAll() replaces it with 32.
     */
    public long dirtyFlags = -1L;

    @Override
    public final void setAgreed(boolean agreed) {
        this.mAgreed = agreed;
        synchronized (this) {
            // Bit 16 is tested together with 32 through mask 0x30 in executeBindings().
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void setReservation(LotteryEvent lotteryEvent) {
        this.mReservation = lotteryEvent;
        synchronized (this) {
            // Bit 1 is tested with 32 through mask 0x21, which drives the name, both date ranges
            // and the icon.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(27);
        requestRebind();
    }

    @Override
    public final void setTitleText(String message) {
        this.mTitleText = message;
        synchronized (this) {
            // Bit 8 pairs with 32 in mask 0x28 and only affects the errorView text.
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(72);
        requestRebind();
    }

    @Override
    public final void setSubtitleText(String subMessage) {
        this.mSubtitleText = subMessage;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(73);
        requestRebind();
    }

    @Override
    public final void setMessageText(String extraMessage) {
        this.mMessageText = extraMessage;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(74);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LotteryEvent lotteryEvent = this.mReservation;
        String extraMessage = this.mMessageText;
        String subMessage = this.mSubtitleText;
        String message = this.mTitleText;
        boolean agreed = this.mAgreed;
        Calendar eventEnd = null;
        String name = null;
        String iconUrl;
        String eventTerm;
        String lotteryTerm;
        // Mask 0x21 is bit 1 (reservation changed) plus bit 32 (full refresh).
        if ((flags & 0x21L) != 0L) {
            Calendar lotteryStart;
            Calendar lotteryEnd;
            Calendar eventStart;
            // With a null event the name and icon URL stay null, and formatCalendar receives null
            // calendars.
            if (lotteryEvent != null) {
                eventEnd = lotteryEvent.getEventEnd();
                iconUrl = lotteryEvent.getIconUrl();
                lotteryStart = lotteryEvent.getLotteryStart();
                lotteryEnd = lotteryEvent.getLotteryEnd();
                name = lotteryEvent.getName();
                eventStart = lotteryEvent.getEventStart();
            } else {
                eventStart = null;
                name = null;
                iconUrl = null;
                lotteryStart = null;
                lotteryEnd = null;
            }
            Object[] eventTermArgs = new Object[2];
            // Event dates use a date-only pattern (month, day, weekday), while lottery times use a
            // pattern that adds hour and minute.
            String eventEndText = CalendarExt.formatCalendar(eventEnd, "M\u6708d\u65e5(E)");
            Object[] lotteryTermArgs = {CalendarExt.formatCalendar(lotteryStart, "M\u6708d\u65e5(E) H:mm"), CalendarExt.formatCalendar(lotteryEnd, "M\u6708d\u65e5(E) H:mm")};
            String eventStartText = CalendarExt.formatCalendar(eventStart, "M\u6708d\u65e5(E)");
            Resources resources = this.hintView.getResources();
            // Start goes first and end second, matching the order of the two format arguments in
            // the event term resource.
            eventTermArgs[0] = eventStartText;
            eventTermArgs[1] = eventEndText;
            lotteryTerm = resources.getString(R.string.reservation_label_lottery_term, lotteryTermArgs);
            // Resources come from two different views, but both look up the same app strings.
            eventTerm = this.valueView.getResources().getString(R.string.reservation_label_event_term, eventTermArgs);
        } else {
            eventTerm = null;
            lotteryTerm = null;
            iconUrl = null;
        }
        long extraFlags = flags & 0x22L;
        // Defaults to GONE so a false agreed flag hides the agreement group.
        int groupVisibility = View.GONE;
        int extraVisibility;
        if (extraFlags != 0L) {
            boolean hasExtraMessage = extraMessage != null;
            if (extraFlags != 0L) {
                flags |= hasExtraMessage ? 128L : 64L;
            }
            // Only null hides the text: an empty string still shows totalView, while a null
            // message gives GONE.
            extraVisibility = hasExtraMessage ? View.VISIBLE : View.GONE;
        } else {
            // These zeros are never applied, because the matching visibility write is guarded by
            // the same mask.
            extraVisibility = 0;
        }
        long subFlags = flags & 0x24L;
        int subVisibility;
        if (subFlags != 0L) {
            boolean hasSubMessage = subMessage != null;
            if (subFlags != 0L) {
                flags |= hasSubMessage ? 512L : 256L;
            }
            // The same null rule applies to the subtitle and priceView.
            subVisibility = hasSubMessage ? View.VISIBLE : View.GONE;
        } else {
            subVisibility = 0;
        }
        long agreedFlags = flags & 0x30L;
        if (agreedFlags != 0L) {
            if (agreedFlags != 0L) {
                flags |= agreed ? 2048L : 1024L;
            }
            // Example: agreed true enables the confirm button and shows the group; false disables
            // the button and hides the group.
            if (agreed) {
                groupVisibility = View.VISIBLE;
            }
        } else {
            groupVisibility = 0;
        }
        if ((flags & 0x30L) != 0L) {
            this.confirmButton.setEnabled(agreed);
            this.agreementGroup.setVisibility(groupVisibility);
        }
        if ((0x21L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.labelView, name);
            TextViewBindingAdapter.setText(this.valueView, eventTerm);
            TextViewBindingAdapter.setText(this.hintView, lotteryTerm);
            // Passes the image view and icon URL to the helper, under the same mask as the event
            // texts.
            androidx.core.view.c1_2.i0(this.imageView, iconUrl);
        }
        if ((0x28L & flags) != 0L) {
            // The title text goes to errorView.
            TextViewBindingAdapter.setText(this.errorView, message);
        }
        if ((flags & 0x24L) != 0L) {
            TextViewBindingAdapter.setText(this.priceView, subMessage);
            this.priceView.setVisibility(subVisibility);
        }
        if ((flags & 0x22L) != 0L) {
            TextViewBindingAdapter.setText(this.totalView, extraMessage);
            this.totalView.setVisibility(extraVisibility);
        }
    }

    public ReservationDetailBinding(DataBindingComponent component, View view) {
        // 28 slots; indexes 10 to 27 are located through viewsWithIds.
        this(component, view, mapBindings(component, view, 28, null, viewsWithIds));
    }

    private ReservationDetailBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The superclass receives positionally the confirm button (9), the agreement check box
        // (23) and six text views (2 to 7), so the order must match its parameters.
        super(component, view, (Button) bindings[9], (CheckBox) bindings[23], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7]);
        // These views are only cast to check their types and are not kept.
        Barrier barrier = (Barrier) bindings[18];
        Barrier requestBottomBarrier = (Barrier) bindings[22];
        View bottomBackground = (View) bindings[27];
        View cautionBackground = (View) bindings[24];
        View frameDescription = (View) bindings[17];
        View frameInput = (View) bindings[21];
        Guideline guideContentEnd = (Guideline) bindings[11];
        Guideline guideContentStart = (Guideline) bindings[10];
        Guideline guideIcon1 = (Guideline) bindings[13];
        Guideline guideIcon3 = (Guideline) bindings[14];
        ScalableImageView imageCaution = (ScalableImageView) bindings[25];
        TextView labelDescription = (TextView) bindings[16];
        TextView labelInput = (TextView) bindings[20];
        ImageView progressImage = (ImageView) bindings[12];
        TextView textCaution = (TextView) bindings[26];
        TextView textGuide = (TextView) bindings[15];
        FrameLayout thumbnail = (FrameLayout) bindings[19];
        // Clears tags on every view this binding writes to.
        this.confirmButton.setTag(null);
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        this.hintView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.imageView = (DpiBitmapView) bindings[1];
        this.imageView.setTag(null);
        this.agreementGroup = (Group) bindings[8];
        this.agreementGroup.setTag(null);
        this.errorView.setTag(null);
        this.priceView.setTag(null);
        this.totalView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged(). For id 2 the value
        // is unboxed, so a null Boolean throws.
        if (27 == variableId) {
            setReservation((LotteryEvent) variable);
        } else if (74 == variableId) {
            setMessageText((String) variable);
        } else if (73 == variableId) {
            setSubtitleText((String) variable);
        } else if (72 == variableId) {
            setTitleText((String) variable);
        } else {
            if (2 != variableId) {
                return false;
            }
            setAgreed((Boolean) variable);
        }
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered; changes arrive only through the setters.
        return false;
    }

    static {
        // Maps view ids to slots 10 to 27, including the agreement check box at 23.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guide_content_start, 10);
        viewsWithIds.put(R.id.guide_content_end, 11);
        viewsWithIds.put(R.id.progress_image, 12);
        viewsWithIds.put(R.id.guide_icon1, 13);
        viewsWithIds.put(R.id.guide_icon3, 14);
        viewsWithIds.put(R.id.text_guide, 15);
        viewsWithIds.put(R.id.label_description, 16);
        viewsWithIds.put(R.id.frame_description, 17);
        viewsWithIds.put(R.id.barrier, 18);
        viewsWithIds.put(R.id.thumbnail, 19);
        viewsWithIds.put(R.id.label_input, 20);
        viewsWithIds.put(R.id.frame_input, 21);
        viewsWithIds.put(R.id.barrier_request_bottom, 22);
        viewsWithIds.put(R.id.check_agreement, 23);
        viewsWithIds.put(R.id.caution_background, 24);
        viewsWithIds.put(R.id.image_caution, 25);
        viewsWithIds.put(R.id.text_caution, 26);
        viewsWithIds.put(R.id.bottom_background, 27);
    }
}
