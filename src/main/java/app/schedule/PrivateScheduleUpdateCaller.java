/*
 * Holds the values of a private schedule update and, when Api hands it a service, builds the
 * update request from them.
 */
package app.schedule;

import io.reactivex.rxjava3.core.Observable;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PostPrivateScheduleRequest;

/**
 * Updates a private schedule: the request body from the six values, the schedule id in the path.
 */
public final class PrivateScheduleUpdateCaller implements Api.Caller {
    public final String title;
    public final String description;
    public final String imageId;
    public final boolean allDay;
    public final String startDate;
    public final String endDate;
    /**
     * Goes in the request path, not the body, so it names the schedule rather than being one of
     * its fields.
     */
    public final String scheduleId;

    public PrivateScheduleUpdateCaller(String title, String description, String imageId, boolean allDay,
            String startDate, String endDate, String scheduleId) {
        this.title = title;
        this.description = description;
        this.imageId = imageId;
        this.allDay = allDay;
        this.startDate = startDate;
        this.endDate = endDate;
        this.scheduleId = scheduleId;
    }

    @Override
    public final Observable call(final Api.Service service) {
        // The body takes the first six values in constructor order; each call builds a new request
        // object and Observable.
        return service.updatePrivateSchedule(new PostPrivateScheduleRequest(title, description, imageId, allDay,
                startDate, endDate), scheduleId);
    }
}
