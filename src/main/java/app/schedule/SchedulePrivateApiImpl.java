/*
 * Implements the private-schedule operations. Each one wraps its request in a caller object, runs
 * it through Api.call, and subscribes a success consumer and an error consumer that both report to
 * the given callback. Each method returns the resulting Disposable, so the caller decides when to
 * cancel.
 */
package app.schedule;

import jp.co.zenvanex.skycompass.api.EmptyResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import app.api.callbacks.AlbumFavoriteConsumer;
import app.api.callbacks.ApiCall;
import app.api.callbacks.ApiSuccessConsumer;
import app.api.callbacks.ArchiveResultConsumer;
import app.api.callbacks.ArchiveResultConsumer2;
import app.api.callbacks.ErrorReporter;
import app.api.callbacks.ResponseConsumer;
import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.api.Api;

public final class SchedulePrivateApiImpl implements SchedulePrivateApi {
    @Override // app.schedule.SchedulePrivateApi
    public final Disposable loadShareUrl(ResultCallback<EmptyResponse> callbacks, String scheduleId) {
        // The ApiCall carries the schedule ID and its integer selector. The error consumer also
        // receives this instance.
        return Api.call(new ApiCall(scheduleId, 2)).subscribe(new ResponseConsumer(8, callbacks), new ArchiveResultConsumer2(8, this, callbacks));
    }

    @Override // app.schedule.SchedulePrivateApi
    public final Disposable createPrivateSchedule(ResultCallback<EmptyResponse> err_callbacks, String title, String startDate, String endDate, boolean isAllDay, String note, String repeat) {
        return Api.call(new ScheduleApiCaller(title, startDate, endDate, isAllDay, note, repeat)).subscribe(new ApiSuccessConsumer(9, err_callbacks), new ErrorReporter(this, err_callbacks, 5));
    }

    @Override // app.schedule.SchedulePrivateApi
    public final Disposable updatePrivateSchedule(ResultCallback<EmptyResponse> err_callbacks, String scheduleId, String title, String startDate, boolean isAllDay, String endDate, String repeat, String note) {
        // Arguments are forwarded to PrivateScheduleUpdateCaller in interface order, with the
        // all-day flag before the end date.
        return Api.call(new PrivateScheduleUpdateCaller(scheduleId, title, startDate, isAllDay, endDate, repeat, note)).subscribe(new ArchiveResultConsumer(6, err_callbacks), new AlbumFavoriteConsumer(5, this, err_callbacks));
    }
}
