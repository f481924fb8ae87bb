/*
 * Shows the activity's progress layout, then starts loadSchedules and adds what it returns to the
 * activity's disposables.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.schedule.SchedulePrivateEditActivity;

public final class PrivateEditClickListener implements View.OnClickListener {
  public final SchedulePrivateEditActivity activity;

  @Override
  public void onClick(final View view) {
    // The layout is made visible before the load starts; this listener never hides it again.
    this.activity.progressLayout.setVisibility(View.VISIBLE);
    this.activity.disposables.add(this.activity.loadSchedules());
  }

  public PrivateEditClickListener(SchedulePrivateEditActivity activity) {
    this.activity = activity;
  }
}
