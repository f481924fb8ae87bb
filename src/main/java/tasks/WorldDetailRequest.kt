package tasks

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetArchiveWorldDetailResponse
import retrofit2.Response

/** Request of one archive world's detail (archives/worlds/{world_id}), as the world list sends it with kind 3. */
class WorldDetailRequest(private val worldId: Int, private val kind: Int) : Api.Caller<GetArchiveWorldDetailResponse> {
    override fun call(service: Api.Service): Observable<Response<GetArchiveWorldDetailResponse>> =
        service.getArchiveWorldDetail(worldId)
}
