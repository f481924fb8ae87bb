package app.schedule;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.schedule.CreateSharedCallback;
import jp.co.zenvanex.skycompass.schedule.EditSharedCallback;

/**
 * Shared schedule requests; each returns a Disposable the caller must keep.
 */
public interface ShareScheduleApi {
    Disposable createSharedSchedule(CreateSharedCallback callbacks, String title, boolean isAllDay, String startDate, String endDate, ArrayList<String> userIDs, String repeat);

    Disposable loadShareUrl(ResultCallback<String> callbacks, String scheduleId);

    /**
     * Update takes no title or repeat argument, unlike create.
     */
    Disposable updateSharedSchedule(EditSharedCallback callbacks, String scheduleId, boolean isAllDay, String startDate, String endDate, ArrayList<String> userIDs);
}
