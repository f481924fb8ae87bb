/*
 * Opens a date picker for a schedule's end date, starting at the date shown in the owner's end
 * date field, read in the Asia/Tokyo time zone. A chosen date is written back to that field with
 * dateFormat. The date and time fields are then parsed together and the result is stored on the
 * owner's schedule in endDateFormat. Finally the schedule is saved through the owner's host and
 * the owner refreshes its save state. The caller supplies all three formats, so the field texts
 * must fit dateTimeParser's pattern.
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

public final class DatePickerClickListener implements View.OnClickListener {

    public final ScheduleEditFragment owner;
    public final DateFormat dateTimeParser;
    public final DateFormat dateFormat;
    public final DateFormat endDateFormat;

    public DatePickerClickListener(ScheduleEditFragment owner,
            SimpleDateFormat dateTimeParser,
            SimpleDateFormat dateFormat,
            SimpleDateFormat endDateFormat) {
        this.owner = owner;
        this.dateTimeParser = dateTimeParser;
        this.dateFormat = dateFormat;
        this.endDateFormat = endDateFormat;
    }

    @Override
    public void onClick(final View v) {
        ScheduleEditFragment self = owner;
        Date endDate = null;
        try {
            // The fields are joined with one space, so dateTimeParser's pattern must put a single
            // space between the date and the time.
            endDate = dateTimeParser.parse(self.endDateView.getText().toString() + " " + self.endTimeView.getText().toString());
        } catch (ParseException e)
        {
            String message = e.getMessage();
        }
        long endDateTime = endDate.getTime();
        // Read in Asia/Tokyo to get the day the picker opens on; Calendar.MONTH is zero-based,
        // which is what DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.setTimeInMillis(endDateTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Kept on the owner's endDatePicker field rather than only in a local.
        self.endDatePicker = new DatePickerDialog(self.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Only year, month and day are set on a calendar that starts at the current
                // moment, so the time of day passed to dateFormat is the current one.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date date = calendar.getTime();
                owner.endDateView.setText(dateFormat.format(date));
                Date endDate = null;
                try {
                    // Parsing the newly written date with the unchanged time field joins the
                    // picked day to the existing end time.
                    endDate = dateTimeParser.parse(owner.endDateView.getText().toString() + " " + owner.endTimeView.getText().toString());
                } catch (ParseException e)
                {
                    String message = e.getMessage();
                }
                calendar.setTimeInMillis(endDate.getTime());
                date = calendar.getTime();
                String result = endDateFormat.format(date);
                owner.schedule.setEndDate(result);
                // Each pick saves at once through the owner's host, then the owner refreshes its
                // save state.
                owner.host.saveSchedule(owner.schedule);
                owner.updateSaveState();
            }
        }, year, month, day);
        self.endDatePicker.show();
    }
}
