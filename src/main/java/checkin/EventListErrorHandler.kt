/*
 * Error path for the media events request in EventRepository: the failed stream's throwable is
 * logged with its causes, then passed on to the activity's callback.
 */
package checkin

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.GetEventsResponse
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity

/**
 * Logs through [CrashLogger] (tagged with the class of [repository])
 * and forwards [callback.onFailure].
 */
class EventListErrorHandler(
    val repository: EventRepository,
    listener: EventCheckInListActivity.EventsCallback
) : Consumer<Throwable> {
    val callback: ResultCallback<GetEventsResponse> = listener

    override fun accept(e: Throwable) {
        // Logging runs before onFailure, so the failure is recorded even if the callback throws.
        CrashLogger.logWithCauses(repository.javaClass, e)
        callback.onFailure(e)
    }
}
