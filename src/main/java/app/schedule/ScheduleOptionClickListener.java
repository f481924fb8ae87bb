/*
 * Handles two kinds of clicks on the schedule edit screen, chosen by the action code given at
 * construction. Action 0 flips the all-day check box and hides or shows the start and end time
 * layouts to match. It then copies the flag into the schedule, saves it through the host and
 * refreshes the save state. Any other action asks the host to finish editing.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment;

public final class ScheduleOptionClickListener implements View.OnClickListener {
  public final int action;
  public final ScheduleEditFragment host;

  @Override
  public final void onClick(final View view) {
    ScheduleEditFragment fragment = this.host;
    switch (this.action) {
      case 0:
        {
          // Toggle the all-day flag; time fields are hidden for all-day schedules
          View startTimeLayout;
          int visibility;
          // An unchecked box becomes checked and the time layouts go GONE; a checked box becomes
          // unchecked and they become VISIBLE.
          if (!fragment.allDayCheckBox.isChecked()) {
            fragment.allDayCheckBox.setChecked(true);
            startTimeLayout = fragment.startTimeLayout;
            visibility = View.GONE;
          } else {
            visibility = View.VISIBLE;
            fragment.allDayCheckBox.setChecked(false);
            startTimeLayout = fragment.startTimeLayout;
          }
          startTimeLayout.setVisibility(visibility);
          fragment.endTimeLayout.setVisibility(visibility);
          // Reads the box after setChecked, so the schedule receives the new value before it is
          // saved and before updateSaveState runs.
          fragment.schedule.setAllday(fragment.allDayCheckBox.isChecked());
          fragment.host.saveSchedule(fragment.schedule);
          fragment.updateSaveState();
          return;
        }
      default:
        fragment.host.finishEditing();
        return;
    }
  }

  public ScheduleOptionClickListener(final ScheduleEditFragment host, final int action) {
    this.action = action;
    this.host = host;
  }
}
