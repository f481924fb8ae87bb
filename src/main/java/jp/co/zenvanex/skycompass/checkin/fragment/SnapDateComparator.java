/*
 * Orders Snap objects by their Date, latest first, for Collections.sort in the fragment.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap;

// Sorts snaps newest first
final class SnapDateComparator implements Comparator {
    final CheckInSnapHistoryFragment fragment;

    SnapDateComparator(final CheckInSnapHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        final Snap firstSnap = (Snap) first;
        final Snap secondSnap = (Snap) second;

        // getTimeInMillis does not depend on the Calendar's zone, so the result equals a
        // comparison of the raw epoch times.
        final Calendar cal0 = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        final Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        cal0.setTime(firstSnap.getDate());
        cal1.setTime(secondSnap.getDate());

        // The arguments are swapped to sort newest first: if first is later, the value is negative
        // and first comes earlier.
        return Long.compare(cal1.getTimeInMillis(), cal0.getTimeInMillis());
    }
}
