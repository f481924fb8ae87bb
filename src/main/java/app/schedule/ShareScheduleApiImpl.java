/*
 * Implements the shared-schedule operations. Each one wraps its request in a caller object, runs
 * it through Api.call, and subscribes a success consumer and an error consumer that both report to
 * the given callback. Each method returns the Disposable to its caller.
 */
package app.schedule;

import jp.co.zenvanex.skycompass.api.EmptyResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import app.api.callbacks.AlbumFavoriteConsumer;
import app.api.callbacks.ApiCall;
import app.api.callbacks.ApiSuccessConsumer;
import app.api.callbacks.ArchiveResultConsumer;
import app.api.callbacks.ArchiveResultConsumer2;
import app.api.callbacks.ErrorReporter;
import app.api.callbacks.ResponseConsumer;
import app.location.ResultCallback;

import callbacks.SharedScheduleUpdateCaller;

import jp.co.zenvanex.skycompass.api.Api;

public final class ShareScheduleApiImpl implements ShareScheduleApi {
    @Override // app.schedule.ShareScheduleApi
    public final Disposable loadShareUrl(ResultCallback<String> callbacks, String scheduleId) {
        // Unlike the private variant, this callback is typed for a String result, so the share URL
        // reaches it as text.
        return Api.call(new ApiCall(scheduleId, 3)).subscribe(new ResponseConsumer(9, callbacks), new ArchiveResultConsumer2(9, this, callbacks));
    }

    @Override // app.schedule.ShareScheduleApi
    public final Disposable createSharedSchedule(ResultCallback<EmptyResponse> callbacks, String scheduleId, boolean isAllDay, String startDate, String endDate, ArrayList<String> targetUserIDs, String repeat) {
        return Api.call(new ScheduleApiCaller(scheduleId, startDate, isAllDay, endDate, repeat, targetUserIDs)).subscribe(new ApiSuccessConsumer(10, callbacks), new ErrorReporter(this, callbacks, 6));
    }

    @Override // app.schedule.ShareScheduleApi
    public final Disposable updateSharedSchedule(ResultCallback<EmptyResponse> err_callbacks, String scheduleId, boolean isAllDay, String startDate, String endDate, ArrayList<String> userIDs) {
        // Arguments are forwarded in interface order to SharedScheduleUpdateCaller, with no title
        // or repeat.
        return Api.call(new SharedScheduleUpdateCaller(scheduleId, isAllDay, startDate, endDate, userIDs)).subscribe(new ArchiveResultConsumer(7, err_callbacks), new AlbumFavoriteConsumer(6, this, err_callbacks));
    }
}
