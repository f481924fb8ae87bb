/*
 * Opens a 24-hour time picker for the start time of the schedule being edited, and does nothing
 * while the all-day box is checked. The picker is seeded with the hour and minute of the shown
 * start date and time in Tokyo. The chosen time is written to the time view. The date and time
 * views are then parsed together and stored on the schedule in API format, the host receives the
 * schedule, and the save state is checked.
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

public final class StartTimeClickListener implements View.OnClickListener {

    public final ScheduleEditFragment fragment;
    public final DateFormat dateTimeFormat;
    public final DateFormat isoFormat;

    public StartTimeClickListener(ScheduleEditFragment fragment, SimpleDateFormat dateTimeFormat, SimpleDateFormat apiDateFormat) {

        this.fragment = fragment;
        this.dateTimeFormat = dateTimeFormat;
        this.isoFormat = apiDateFormat;
    }

    @Override
    public void onClick(View v) {

        ScheduleEditFragment d = fragment;

        // Returns before parsing anything, so an all-day schedule's hidden start time is never
        // changed here.
        if (d.allDayCheckBox.isChecked()) {
            return;
        }

        Date date = null;

        DateFormat dateFormat = dateTimeFormat;

        try {
            date = dateFormat.parse(d.startDateView.getText().toString() + " " + d.startTimeView.getText().toString());
        } catch (ParseException e) {
            e.getMessage();
        }

        long timestamp = date.getTime();

        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

        Calendar calendar = Calendar.getInstance(tz);

        calendar.setTimeInMillis(timestamp);

        // Read in Tokyo time, so the picker opens on the same hour and minute the time view shows.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // start_time
        TimePickerDialog timePicker = new TimePickerDialog(d.getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String.format(Locale.JAPAN, "%d:%02d", hourOfDay, minute);
                // Minutes are zero-padded but hours are not, so 9 and 5 give "9:05", which matches
                // the H:mm part of the combined format parsed next.
                String startString = String.format(Locale.JAPAN, "%d:%02d", hourOfDay, minute);

                fragment.startTimeView.setText(startString);

                Date date = null;

                DateFormat dateFormat = dateTimeFormat;

                try {
                    date = dateFormat.parse(fragment.startDateView.getText().toString() + " " + fragment.startTimeView.getText().toString());
                } catch (ParseException e) {
                    e.getMessage();
                }

                long timestamp = date.getTime();

                TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

                Calendar calendar = Calendar.getInstance(tz);

                calendar.setTimeInMillis(timestamp);

                Date startTime = calendar.getTime();

                DateFormat sdf = isoFormat;

                String startDateStr = sdf.format(startTime);

                // The stored start keeps the day from the date view and takes only its time from
                // the picker.
                fragment.schedule.setStartDate(startDateStr);

                fragment.host.saveSchedule(fragment.schedule);

                fragment.updateSaveState();

            }
        }, hour, min, true);

        timePicker.show();
    }
}
