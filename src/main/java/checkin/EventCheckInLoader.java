package checkin;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity.Params;

public interface EventCheckInLoader {
    /**
     * The returned Disposable lets the caller cancel the load.
     */
    Disposable loadEvents(Params params, boolean refresh);
}
