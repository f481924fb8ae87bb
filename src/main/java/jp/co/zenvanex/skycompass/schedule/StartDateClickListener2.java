/*
 * Lets the user pick a new start day for the schedule held by ScheduleEditFragment2. onClick
 * parses the fragment's start date and time texts with the shared date-time formatter. It then
 * opens a DatePickerDialog on that day and keeps it in the fragment's startDatePicker field. When
 * a day is confirmed, the listener rewrites the start date text and joins it with the unchanged
 * start time text. It parses that back, stores it in ISO form on scheduleData, passes the schedule
 * to the callback for saving and reruns validation.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class StartDateClickListener2 implements View.OnClickListener {
    public final ScheduleEditFragment2 fragment;
    public final DateFormat dateTimeFormat;
    public final DateFormat dateFormat;
    public final DateFormat isoFormat;
    /**
     * Runs after the user confirms a day. Only year, month and day of a Calendar set to now in
     * Tokyo are replaced; its clock fields never reach the schedule, because the time of day is
     * taken from startTimeText on the re-parse.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public final void onDateSet(DatePicker view, int y, int M, int d) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
            c.set(Calendar.YEAR, y);
            // The picker's month is zero-based like Calendar.MONTH, so March arrives as 2 and is
            // used as is.
            c.set(Calendar.MONTH, M);
            c.set(Calendar.DAY_OF_MONTH, d);

            Date date = c.getTime();
            String startDateTimeString = dateFormat.format(date);
            fragment.startDateText.setText(startDateTimeString);

            Date newStartDate = null;
			try {
				// Date text, a space and time text rebuild the "yyyy.M.d H:mm" input the shared
				// date-time formatter reads.
				newStartDate = dateTimeFormat.parse(fragment.startDateText.getText().toString() + " " + fragment.startTimeText.getText().toString());
			} catch (ParseException e) {
				e.getMessage();
			}

            // The instant is unchanged by the Tokyo Calendar and is written by isoFormat with the
            // Tokyo offset.
            c.setTimeInMillis(newStartDate.getTime());
            date = c.getTime();
            String newStartDate2 = isoFormat.format(date);

            // scheduleData changes before saveSchedule so the host gets the new start, and
            // submitIfValid runs last on the updated schedule.
            fragment.scheduleData.setStartDate(newStartDate2);
            fragment.callback.saveSchedule(fragment.scheduleData);
			fragment.submitIfValid();
        }
    };

    /**
     * Keeps the formatters given; in onViewCreated these are the Tokyo-zone instances shared with
     * the other three picker listeners.
     */
    public StartDateClickListener2(ScheduleEditFragment2 fragment, SimpleDateFormat datetimeFormatter, SimpleDateFormat dateFormatter, SimpleDateFormat isoFormatter) {
        this.fragment = fragment;
        this.dateTimeFormat = datetimeFormatter;
        this.dateFormat = dateFormatter;
        this.isoFormat = isoFormatter;
    }

    @Override
    public void onClick(View src) {

        final ScheduleEditFragment2 owner = this.fragment;

        Date date_s = null;
		try {
			date_s = dateTimeFormat.parse(owner.startDateText.getText().toString() + " " +  owner.startTimeText.getText().toString());
		} catch (ParseException e) {
			e.getMessage();
		}

        long date_ms = date_s.getTime();

        TimeZone tz_tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        Calendar c = Calendar.getInstance(tz_tokyo);
        c.setTimeInMillis(date_ms);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Storing the dialog on the fragment replaces any start date dialog kept there before.
        owner.startDatePicker = new DatePickerDialog(this.fragment.getActivity(), dateSetListener, year, month, day);
        owner.startDatePicker.show();
    }


}
