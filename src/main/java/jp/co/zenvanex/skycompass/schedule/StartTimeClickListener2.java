/*
 * Lets the user change the start time of the schedule in ScheduleEditFragment2 with a 24-hour
 * TimePickerDialog. A click does nothing while the all-day box is checked. Otherwise it parses the
 * start date and time texts and opens the dialog at that hour and minute. The chosen time is
 * written to startTimeText, joined with the start date text and parsed back through the shared
 * date-time formatter. The result is stored in ISO form on scheduleData, passed to the callback
 * for saving, and validation is rerun.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class StartTimeClickListener2 implements View.OnClickListener {
    public final ScheduleEditFragment2 fragment;
    public final DateFormat dateTimeFormat;
    public final DateFormat isoFormat;
    /**
     * Runs after the user confirms a time; the hour is 0 to 23 because the dialog opens in 24-hour
     * mode.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public final void onTimeSet(TimePicker e, int timeHours, int timeMinutes) {
            Locale locale = Locale.JAPAN;
            String.format(locale, "%d:%02d", Integer.valueOf(timeHours), Integer.valueOf(timeMinutes));
            // "%d:%02d" fits the "H:mm" end of the date-time pattern, so hour 14 and minute 0 give
            // "14:00", which the re-parse below reads back.
            String timeStr = String.format(locale, "%d:%02d", Integer.valueOf(timeHours), Integer.valueOf(timeMinutes));
            fragment.startTimeText.setText(timeStr);

			Date date_s = null;
			try {
				// The new time is joined with the start date already shown, so only the time of
				// day changes.
				date_s = dateTimeFormat.parse(fragment.startDateText.getText().toString() + " " +  fragment.startTimeText.getText().toString());
			} catch (ParseException e1) {
				e1.getMessage();
			}
			// The instant passes through a Tokyo Calendar unchanged and isoFormat writes it with
			// the Tokyo offset.
			long date_ms = date_s.getTime();
			TimeZone tz_tokyo = TimeZone.getTimeZone("Asia/Tokyo");
			Calendar c = Calendar.getInstance(tz_tokyo);
			c.setTimeInMillis(date_ms);
			Date date = c.getTime();
			String newStartDate = isoFormat.format(date);

			// scheduleData changes first so saveSchedule sends the new start and submitIfValid
			// checks it.
			fragment.scheduleData.setStartDate(newStartDate);
            fragment.callback.saveSchedule(fragment.scheduleData);
			fragment.submitIfValid();
        }
    };

    /**
     * Takes the fragment's shared Tokyo-zone formatters; no date-only formatter is needed since
     * only the time text is rewritten.
     */
    public StartTimeClickListener2(ScheduleEditFragment2 fragment, SimpleDateFormat datetimeFormatter, SimpleDateFormat isoFormatter) {
        this.fragment = fragment;
        this.dateTimeFormat = datetimeFormatter;
        this.isoFormat = isoFormatter;
    }

    @Override
    public void onClick(View src) {
        final ScheduleEditFragment2 owner = this.fragment;
        Boolean allday = owner.allDayCheckBox.isChecked();
        if (!allday) {
            Date date_s = null;
			try {
				date_s = dateTimeFormat.parse(fragment.startDateText.getText().toString() + " " +  fragment.startTimeText.getText().toString());
			} catch (ParseException e) {
				e.getMessage();
			}
			// The start texts on screen, not scheduleData, seed the dialog, so it opens on the
			// time the user sees.
			long date_ms = date_s.getTime();

            TimeZone tz_tokyo = TimeZone.getTimeZone("Asia/Tokyo");
            Calendar c = Calendar.getInstance(tz_tokyo);
            c.setTimeInMillis(date_ms);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // true selects 24-hour mode, matching the H field; HOUR_OF_DAY gives 0 to 23 in Tokyo
            // time.
            new TimePickerDialog(this.fragment.getActivity(), timeSetListener, hour, minute, true).show();
        }
    }


}
