/*
 * Orders ScheduleData objects by comparing their start-date strings as plain text. This is
 * chronological only while all strings share one format and one offset.
 */
package app.schedule;

import java.util.Comparator;

import jp.co.zenvanex.skycompass.schedule.ScheduleData;

public final class DateComparator implements Comparator {

    @Override
    public final int compare(Object left, Object right) {
        ScheduleData data1 = (ScheduleData) left;
        ScheduleData data2 = (ScheduleData) right;
        String date1 = data1.getStartDate();
        String date2 = data2.getStartDate();
        return date1.compareTo(date2);
    }
}
