/*
 * Supplies the API layer with the request that posts the user's reservation choices for the event
 * held by the register view model.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.EmptyResponse
import retrofit2.Response

/**
 * 申し込み内容送信Callerクラス
 *
 * @property repository ViewModel
 * @property request リクエストデータ
 */
class ReservationChoicesCaller(
    private val repository: ReservationRegisterViewModel,
    private val request: ChoiceSetList,
) : Api.Caller<EmptyResponse> {

    override fun call(service: Api.Service): Observable<Response<EmptyResponse>> {
        return with(service) {
            // Inside with, the service is the receiver. The summary is built from the request only
            // when call runs, so it reflects the choices at that moment.
            postReservationChoices(repository.args.id, request.buildSummary())
        }
    }
}
