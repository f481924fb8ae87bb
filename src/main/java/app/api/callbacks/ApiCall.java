/*
 * Picks one id-based Api.Service endpoint by kind and returns its Observable: 0 character detail,
 * 1 summon detail, 2 deletes a private schedule, any other kind deletes a share schedule.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;

// Id-based API request; kind selects the endpoint.
public final class ApiCall implements Api.Caller {
    public final int kind;
    public final String id;

    @Override
    public final Observable call(Api.Service service) {
        int i = this.kind;
        String str = this.id;
        switch (i) {
            case 0:
                return service.getArchiveCharacterDetail(str);
            case 1:
                return service.getArchiveSummonDetail(str);
            case 2:
                return service.deletePrivateSchedule(str);
            default:
                return service.deleteShareSchedule(str);
        }
    }

    /**
     * Takes the id before the kind, the reverse of the field order.
     */
    public ApiCall(String str, int i) {
        this.kind = i;
        this.id = str;
    }
}
