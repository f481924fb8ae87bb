/*
 * Opens a date picker for the start date of the schedule being edited in ScheduleEditFragment. The
 * picker is seeded from the date and time text currently shown, read with the combined date-time
 * format and split in Tokyo time. When a date is chosen, the date view is rewritten and the date
 * and time views are parsed together again. The result is stored on the schedule in API format,
 * pushed to the host, and followed by a save-state check.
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

public final class StartDateClickListener implements View.OnClickListener {

    public final ScheduleEditFragment fragment;
    public final DateFormat dateTimeFormat;
    public final DateFormat dateFormat;
    public final DateFormat isoFormat;

    public StartDateClickListener(ScheduleEditFragment fragment, SimpleDateFormat dateTimeFormat, SimpleDateFormat dFormat, SimpleDateFormat apiDateFormat) {

        this.fragment = fragment;
        this.dateTimeFormat = dateTimeFormat;
        this.dateFormat = dFormat;
        this.isoFormat = apiDateFormat;
    }

    @Override
    public void onClick(View v) {

        ScheduleEditFragment d = fragment;

        Date date = null;

        DateFormat dateFormat = dateTimeFormat;

        try {
            // The date and time text are joined with one space to match the combined format, for
            // example a date followed by "9:30".
            date = dateFormat.parse(d.startDateView.getText().toString() + " " + d.startTimeView.getText().toString());
        } catch (ParseException e) {
            e.getMessage();
        }

        long timestamp = date.getTime();

        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

        Calendar calendar = Calendar.getInstance(tz);

        calendar.setTimeInMillis(timestamp);

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is also what DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // startDate
        d.startDatePicker = new DatePickerDialog(d.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

                // Starts from the current instant in Tokyo and replaces only the year, month and
                // day; the stored time of day comes from the time view below, not from this
                // calendar.
                Calendar calendar = Calendar.getInstance(tz);

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, dayOfMonth);

                Date startDate = calendar.getTime();

                fragment.startDateView.setText(StartDateClickListener.this.dateFormat.format(startDate));


                Date date = null;

                DateFormat dateFormat = dateTimeFormat;

                try {
                    // Reparsing the rewritten date together with the existing time view keeps the
                    // time: with the time view at 9:30, picking a new day stores 9:30 on that day.
                    date = dateFormat.parse(fragment.startDateView.getText().toString() + " " + fragment.startTimeView.getText().toString());
                } catch (ParseException e) {
                    e.getMessage();
                }

                long timestamp = date.getTime();


                calendar.setTimeInMillis(timestamp);

                Date startTime = calendar.getTime();

                DateFormat sdf = isoFormat;

                String startDateStr = sdf.format(startTime);

                fragment.schedule.setStartDate(startDateStr);

                fragment.host.saveSchedule(fragment.schedule);

                fragment.updateSaveState();

            }
        }, year, month, day);

        d.startDatePicker.show();
    }
}
