/*
 * Success path for the collaboration events request: RxJava passes the whole ApiResponse here, and
 * only its body reaches the activity through onSuccess.
 */
package checkin

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetEventsResponse
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity

/** Routes the API's success body to the caller's [callback]. */
class EventListSuccessConsumer(listener: EventCheckInListActivity.EventsCallback) :
    Consumer<ApiResponse<GetEventsResponse>> {
    val callback: ResultCallback<GetEventsResponse> = listener

    override fun accept(response: ApiResponse<GetEventsResponse>) {
        // The body is forwarded without any check, and the rest of the response is dropped.
        callback.onSuccess(response.getBody())
    }
}
