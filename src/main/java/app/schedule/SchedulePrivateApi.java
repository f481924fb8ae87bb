package app.schedule;

import io.reactivex.rxjava3.disposables.Disposable;

import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.schedule.CreatePrivateCallback;
import jp.co.zenvanex.skycompass.schedule.EditPrivateCallback;

/**
 * Private schedule requests; each returns a Disposable the caller must keep.
 */
public interface SchedulePrivateApi {
    Disposable createPrivateSchedule(CreatePrivateCallback callbacks, String title, String startDate, String endDate, boolean isAllDay, String repeat, String repeatEndDate);

    Disposable loadShareUrl(ResultCallback<String> callbacks, String scheduleId);

    /**
     * The argument order differs from the create call, so callers must match each signature by
     * position.
     */
    Disposable updatePrivateSchedule(EditPrivateCallback callbacks, String scheduleId, String title, String startDate, boolean isAllDay, String endDate, String repeatEndDate, String repeat);
}
