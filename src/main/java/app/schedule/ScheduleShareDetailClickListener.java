/*
 * On click, shows the share detail screen's progress bar and starts loading the schedule. The
 * returned subscription is kept in the activity's disposables.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.schedule.ScheduleShareDetailActivity;

public final class ScheduleShareDetailClickListener implements View.OnClickListener {
    public final /* synthetic */ ScheduleShareDetailActivity activity;

    public ScheduleShareDetailClickListener(ScheduleShareDetailActivity scheduleShareDetailActivity) {
        this.activity = scheduleShareDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ScheduleShareDetailActivity scheduleShareDetailActivity = this.activity;
        scheduleShareDetailActivity.progressBar.setVisibility(View.VISIBLE);
        // The subscription joins the activity's container, so it can be disposed along with the
        // others. Repeated clicks each start a new load.
        scheduleShareDetailActivity.disposables.add(scheduleShareDetailActivity.loadSchedule());
    }
}
