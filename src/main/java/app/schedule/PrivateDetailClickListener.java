/*
 * Shows the activity's progress bar, then starts loadSchedule and adds what it returns to the
 * activity's disposables.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.schedule.SchedulePrivateDetailActivity;

public final class PrivateDetailClickListener implements View.OnClickListener {
  public final SchedulePrivateDetailActivity activity;

  @Override
  public void onClick(final View view) {
    // The bar is made visible before the load starts; this listener never hides it again.
    this.activity.progressBar.setVisibility(View.VISIBLE);
    this.activity.disposables.add(this.activity.loadSchedule());
  }

  public PrivateDetailClickListener(final SchedulePrivateDetailActivity activity) {
    this.activity = activity;
  }
}
