/*
 * Error path for the collaboration events request in EventRepository: RxJava hands the failure
 * here, and it is logged with its causes before it reaches the activity's callback.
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
class EventListErrorConsumer(
    val repository: EventRepository,
    listener: EventCheckInListActivity.EventsCallback
) : Consumer<Throwable> {
    /**
     * Compiles because EventsCallback is assignable to a ResultCallback of GetEventsResponse.
     */
    val callback: ResultCallback<GetEventsResponse> = listener

    override fun accept(e: Throwable) {
        CrashLogger.logWithCauses(repository.javaClass, e)
        callback.onFailure(e)
    }
}
