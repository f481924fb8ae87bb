package checkin

import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity

/**
 * Real network gateway for the check-in event list. [isLoading] selects
 * which event list request is made; each request has its own success and
 * error consumers.
 */
class EventRepository : EventCheckInLoader {
    /**
     * true asks for the collaboration events; false asks for the media events.
     */
    override fun loadEvents(listener: EventCheckInListActivity.EventsCallback, isLoading: Boolean): Disposable {
        val disposable: Disposable
        when (isLoading) {
            true -> {
                // Throws NullPointerException before subscribing if Api.call returns null.
                disposable = Api.call(Api.Caller { service: Api.Service -> service.collaborations })!!
                    .subscribe(EventListSuccessConsumer(listener), EventListErrorConsumer(this, listener))
            }
            false -> {
                disposable = Api.call(Api.Caller { service: Api.Service -> service.events })!!
                    .subscribe(EventListSuccessHandler(listener), EventListErrorHandler(this, listener))
            }
        }
        // Disposing it stops either consumer from reaching the listener.
        return disposable
    }
}
