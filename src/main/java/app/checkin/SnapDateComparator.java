/*
 * Orders Snap objects newest first by their date. For p0 at 1000 ms and p1 at 2000 ms, the
 * difference is +1000, so compare returns 1 and p0 sorts after p1.
 */
package app.checkin;

import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap;

public final class SnapDateComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        Snap p0 = (Snap) arg0;
        Snap p1 = (Snap) arg1;
        //JST固定
        Calendar cal1 = Calendar.getInstance(
                TimeZone.getTimeZone("Asia/Tokyo"));
        Calendar cal2 = Calendar.getInstance(
                TimeZone.getTimeZone("Asia/Tokyo"));
        cal1.setTime(p0.getDate());
        cal2.setTime(p1.getDate());

        long ret = cal2.getTimeInMillis() - cal1.getTimeInMillis();

        // signum keeps a large long difference from overflowing when it is narrowed to int.
        return Long.signum(ret);
    }
}
