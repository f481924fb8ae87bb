/*
 * On click, requests the list from the API service and routes the result to the schedule edit
 * fragment. Successful results go to one consumer and errors to the other, each built with the
 * fragment and the selector 10.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment2;

import app.alravio.callbacks.ResultDispatcher;
import app.location.ResultConsumer;

public final class ScheduleLoadClickListener implements View.OnClickListener {
    public final /* synthetic */ ScheduleEditFragment2 fragment;

    public ScheduleLoadClickListener(ScheduleEditFragment2 scheduleEditFragment2) {
        this.fragment = scheduleEditFragment2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ScheduleEditFragment2 scheduleEditFragment2 = this.fragment;
        // The disposable is added to the fragment's container, which ties the request's lifetime
        // to it. Each click starts another request.
        scheduleEditFragment2.disposables.add(Api.call(Api.Service::getList).subscribe(new ResultDispatcher(scheduleEditFragment2, 10), new ResultConsumer(scheduleEditFragment2, 10)));
    }
}
