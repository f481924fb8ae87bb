/*
 * Describes one POST of barcodes for a lottery. Api.call passes in the service, and the barcode
 * list and isAgain flag go in the request body, with lotteryId passed separately.
 */
package app.festival.barcode

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.LotteriesRequest
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse
import retrofit2.Response

class LotteryPostCaller(private val lotteryId: Int, private val barcodeList: List<String>, private val isAgain: Boolean) : Api.Caller<PostLotteriesResponse> {
    override fun call(service: Api.Service): Observable<Response<PostLotteriesResponse>> {
        val body = LotteriesRequest(barcodeList, isAgain)
        return service.postLotteries(lotteryId, body)
    }
}
