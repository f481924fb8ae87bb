/*
 * Declares one method that loads events into an EventsCallback, with a refresh flag.
 */
package checkin;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity.EventsCallback;

public interface EventCheckInLoader {
    Disposable loadEvents(EventsCallback params, boolean refresh);
}
