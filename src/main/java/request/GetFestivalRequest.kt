/*
 * An Api caller that asks the service for the festival whose id the MapActivity holds.
 */
package request

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.festival.MapActivity
import retrofit2.Response

/** Fetches the festival that [activity] shows. */
class GetFestivalRequest(private val activity: MapActivity, private val kind: Int) : Api.Caller<GetFestivalResponse> {
    /**
     * festivalId is read when call runs, not when the request object is created.
     */
    override fun call(service: Api.Service): Observable<Response<GetFestivalResponse>> =
        service.getFestival(activity.festivalId)
}
