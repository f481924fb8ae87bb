/*
 * Holds the fields of a new shared schedule and, in call, wraps them in one
 * PostShareScheduleRequest for the service.
 */
package callbacks;

import io.reactivex.rxjava3.core.Observable;
import java.util.ArrayList;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PostShareScheduleRequest;

/**
 * Posts a new shared schedule (ShareScheduleApi.updateSharedSchedule is the call a new schedule
 * goes through).
 */
public final class SharedScheduleUpdateCaller implements Api.Caller {
    public final String questId;
    public final boolean allDay;
    public final String startDate;
    public final String endDate;
    /**
     * User ids sent with the schedule; the request gets this same list object, since no copy is
     * made here.
     */
    public final ArrayList<String> userIds;

    public SharedScheduleUpdateCaller(String questId, boolean allDay, String startDate, String endDate,
            ArrayList<String> userIds) {
        this.questId = questId;
        this.allDay = allDay;
        this.startDate = startDate;
        this.endDate = endDate;
        this.userIds = userIds;
    }

    @Override
    public final Observable call(final Api.Service service) {
        // Unlike the private schedule update, no id goes into the path: questId travels inside the
        // body.
        return service.createShareSchedule(new PostShareScheduleRequest(questId, allDay, startDate, endDate, userIds));
    }
}
