/*
 * Success path for the media events request: each emitted ApiResponse is unwrapped, and its body
 * goes to the activity's onSuccess.
 */
package checkin

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetEventsResponse
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity

/** Routes the API's success body to the caller's [callback]. */
class EventListSuccessHandler(listener: EventCheckInListActivity.EventsCallback) :
    Consumer<ApiResponse<GetEventsResponse>> {
    val callback: ResultCallback<GetEventsResponse> = listener

    override fun accept(response: ApiResponse<GetEventsResponse>) {
        // No check runs on the body before it is forwarded, and the rest of the response is
        // dropped.
        callback.onSuccess(response.getBody())
    }
}
