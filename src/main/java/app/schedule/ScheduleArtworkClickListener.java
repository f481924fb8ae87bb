/*
 * On click, shows the artwork selection screen's progress bar and starts loading artworks. The
 * returned subscription is kept in the activity's disposables.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.schedule.ScheduleSelectArtworkActivity;

public final class ScheduleArtworkClickListener implements View.OnClickListener {
    public final /* synthetic */ ScheduleSelectArtworkActivity activity;

    public ScheduleArtworkClickListener(ScheduleSelectArtworkActivity scheduleSelectArtworkActivity) {
        this.activity = scheduleSelectArtworkActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        ScheduleSelectArtworkActivity scheduleSelectArtworkActivity = this.activity;
        scheduleSelectArtworkActivity.progressBar.setVisibility(View.VISIBLE);
        // The subscription joins the activity's container, so it can be disposed along with the
        // activity's others. Each click starts another load without disposing an earlier one.
        scheduleSelectArtworkActivity.disposables.add(scheduleSelectArtworkActivity.loadArtworks());
    }
}
