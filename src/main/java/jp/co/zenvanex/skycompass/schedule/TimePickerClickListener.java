/*
 * Opens a 24-hour time picker for a schedule's end time, unless the owner's all-day box is
 * checked. The picker starts at the end date and time in the owner's fields, read in Asia/Tokyo. A
 * chosen time is written to the end time field. The date and time fields are then parsed together
 * and the result is stored on the owner's schedule in endDateFormat. The schedule is then saved
 * through the owner's host and the owner refreshes its save state.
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

public final class TimePickerClickListener implements View.OnClickListener {

    public final ScheduleEditFragment owner;
    public final DateFormat dateTimeParser;
    public final DateFormat endDateFormat;

    public TimePickerClickListener(ScheduleEditFragment owner,
            SimpleDateFormat dateTimeParser,
            SimpleDateFormat endDateFormat) {
        this.owner = owner;
        this.dateTimeParser = dateTimeParser;
        this.endDateFormat = endDateFormat;
    }

    @Override
    public void onClick(final View v) {
        ScheduleEditFragment self = owner;
        // All-day schedules get no picker; a click then does nothing.
        if(!self.allDayCheckBox.isChecked()) {
            Date endDate = null;
            try {
                // The fields are joined with one space, the same form the date picker listener
                // parses, so both need dateTimeParser's pattern to match it.
                endDate = dateTimeParser.parse(self.endDateView.getText().toString() + " " + self.endTimeView.getText().toString());
            } catch (ParseException e)
            {
                String message = e.getMessage();
            }
            long endDateTime = endDate.getTime();
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
            calendar.setTimeInMillis(endDateTime);
            // HOUR_OF_DAY gives 0 to 23, which fits the picker's 24-hour mode set by the last
            // constructor argument.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            new TimePickerDialog(self.getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view,
                                              int hourOfDay, int minuteOfHour) {
                            String.format(Locale.JAPAN, "%d:%02d", hourOfDay, minuteOfHour);
                            // Hours are not padded and minutes are padded to two digits, so 9 and
                            // 5 give "9:05"; dateTimeParser must accept this form when it reads
                            // the field back.
                            String time = String.format(Locale.JAPAN, "%d:%02d", hourOfDay, minuteOfHour);
                            owner.endTimeView.setText(time);
                            Date endDate = null;
                            try {
                                // Reading both fields back joins the unchanged end date to the
                                // newly picked time.
                                endDate = dateTimeParser.parse(owner.endDateView.getText().toString() + " " + owner.endTimeView.getText().toString());
                            } catch (ParseException e)
                            {
                                String message = e.getMessage();
                            }
                            long endDateTime = endDate.getTime();
                            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
                            // Setting the parsed millis and reading them back gives the same
                            // instant, so endDateFormat formats the parsed end date as it is.
                            calendar.setTimeInMillis(endDateTime);
                            Date date = calendar.getTime();
                            String result = endDateFormat.format(date);
                            owner.schedule.setEndDate(result);
                            // Every confirmed time is saved at once through the owner's host
                            // before the owner refreshes its save state.
                            owner.host.saveSchedule(owner.schedule);
                            owner.updateSaveState();
                        }
                    }, hour, minute, true).show();
        }
    }
}
