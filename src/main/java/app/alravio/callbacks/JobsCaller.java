/*
 * Api.Caller that asks the service for jobs through getJobs3, passing two stored flags, so that
 * Api can build the request Observable.
 */
package app.alravio.callbacks;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity;

public final class JobsCaller implements Api.Caller {
    public final boolean first;
    public final boolean second;

    public JobsCaller(boolean isSync, boolean isSimple) {
        this.first = isSync;
        this.second = isSimple;
    }

    @Override // jp.co.zenvanex.skycompass.api.Api.Caller
    public final Observable call(Api.Service service) {
        int[] iArr = AlraVioSelectCharaActivity.sortLabelIds;
        // The flags are passed in constructor order: isSync first, isSimple second.
        return service.getJobs3(this.first, this.second);
    }
}
