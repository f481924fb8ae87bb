/*
 * Declares the private-schedule operations: create, update and load share URL. Each one reports
 * through a result callback and returns a Disposable that can cancel the request.
 */
package app.schedule;

import jp.co.zenvanex.skycompass.api.EmptyResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import app.location.ResultCallback;


public interface SchedulePrivateApi {
    Disposable createPrivateSchedule(ResultCallback<EmptyResponse> callbacks, String title, String startDate, String endDate, boolean isAllDay, String repeat, String repeatEndDate);

    Disposable loadShareUrl(ResultCallback<EmptyResponse> callbacks, String scheduleId);

    /**
     * Argument order differs from createPrivateSchedule because the all-day flag comes before the
     * end date. Callers must not reuse create's order.
     */
    Disposable updatePrivateSchedule(ResultCallback<EmptyResponse> callbacks, String scheduleId, String title, String startDate, boolean isAllDay, String endDate, String repeatEndDate, String repeat);
}
