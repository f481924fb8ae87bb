/*
 * Fetches the result of one lottery, identified by the lottery id of the given response entry, and
 * passes an empty parameter map. Both `kind` branches make the same request, so the kind value
 * never changes the call.
 */
package app.festival.barcode

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse
import retrofit2.Response

class LotteryResultCaller(
    private val result: GetFestivalLotteriesResponse.LotteryResponse,
    private val kind: Int
) : Api.Caller<GetLotteriesResultResponse> {

    override fun call(service: Api.Service): Observable<Response<GetLotteriesResultResponse>> {
        // This is an empty read-only map, so no extra parameters go to getLotteriesResult.
        val data = mapOf<String, Any>()
        when (kind) {
            FIREBASE_EVENT -> {
                return service.getLotteriesResult(result.lotteryId, data)
            }
            else -> {
                return service.getLotteriesResult(result.lotteryId, data)
            }
        }
    }
    private companion object {
        const val FIREBASE_EVENT = 0
    }
}
