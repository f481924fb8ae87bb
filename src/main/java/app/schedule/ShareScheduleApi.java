/*
 * Declares the shared-schedule operations: create for a list of user IDs, update dates and
 * members, and load the share URL as a String result.
 */
package app.schedule;

import jp.co.zenvanex.skycompass.api.EmptyResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import app.location.ResultCallback;


public interface ShareScheduleApi {
    Disposable createSharedSchedule(ResultCallback<EmptyResponse> callbacks, String title, boolean isAllDay, String startDate, String endDate, ArrayList<String> userIDs, String repeat);

    Disposable loadShareUrl(ResultCallback<String> callbacks, String scheduleId);

    /**
     * Unlike create, update takes no title or repeat value. It takes only the schedule ID, the
     * all-day flag, the dates and the user IDs.
     */
    Disposable updateSharedSchedule(ResultCallback<EmptyResponse> callbacks, String scheduleId, boolean isAllDay, String startDate, String endDate, ArrayList<String> userIDs);
}
