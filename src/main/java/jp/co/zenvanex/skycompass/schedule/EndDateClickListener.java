/*
 * Lets the user pick a new end day for the schedule held by ScheduleEditFragment2. onClick parses
 * the fragment's end date and time texts with the shared date-time formatter. It then opens a
 * DatePickerDialog on that day and keeps it in the fragment's endDatePicker field. When a day is
 * confirmed, the listener rewrites the end date text and joins it with the unchanged end time
 * text. It parses that back, stores it in ISO form on scheduleData, hands the schedule to the
 * callback for saving and reruns validation.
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

public final class EndDateClickListener implements View.OnClickListener {
    public final ScheduleEditFragment2 fragment;
    public final DateFormat dateTimeFormat;
    public final DateFormat dateFormat;
    public final DateFormat isoFormat;
    /**
     * Runs after the user confirms a day. The Calendar starts at the current moment in Tokyo and
     * only year, month and day are replaced, so its clock fields are not the schedule's; only the
     * date part reaches the text, and the time of day comes from endTimeText on the re-parse
     * below.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
        @Override
        public final void onDateSet(DatePicker view, int y, int M, int d) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
            c.set(Calendar.YEAR, y);
            // The picker's month is zero-based like Calendar.MONTH, so it is used unchanged; March
            // arrives as 2.
            c.set(Calendar.MONTH, M);
            c.set(Calendar.DAY_OF_MONTH, d);

            Date date = c.getTime();
            String startDateTimeString = dateFormat.format(date);
            fragment.endDateText.setText(startDateTimeString);

            Date newEndDate = null;
			try {
				// The date text, a space and the time text rebuild the "yyyy.M.d H:mm" input that
				// the fragment's date-time formatter reads, for example a time part of 9:30.
				newEndDate = dateTimeFormat.parse(fragment.endDateText.getText().toString() + " " + fragment.endTimeText.getText().toString());
			} catch (ParseException e) {
				e.getMessage();
			}

            // Moving through the Tokyo Calendar keeps the same instant; isoFormat then writes it
            // with the Tokyo offset it was built with.
            c.setTimeInMillis(newEndDate.getTime());
            date = c.getTime();
            String newEndDate2 = isoFormat.format(date);

            // scheduleData is updated before saveSchedule so the callback gets the new end, and
            // submitIfValid runs last so it judges the updated schedule.
            fragment.scheduleData.setEndDate(newEndDate2);
            fragment.callback.saveSchedule(fragment.scheduleData);
			fragment.submitIfValid();
        }
    };

    /**
     * The formatters are kept as given: in the fragment's onViewCreated they are the same
     * Tokyo-zone instances passed to all four picker listeners.
     */
    public EndDateClickListener(ScheduleEditFragment2 fragment, SimpleDateFormat datetimeFormatter, SimpleDateFormat dateFormatter, SimpleDateFormat isoFormatter) {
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
			date_s = dateTimeFormat.parse(owner.endDateText.getText().toString() + " " +  owner.endTimeText.getText().toString());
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

        // Storing the dialog on the fragment replaces any end date dialog held there before.
        owner.endDatePicker = new DatePickerDialog(this.fragment.getActivity(), dateSetListener, year, month, day);
        owner.endDatePicker.show();
    }


}
