/*
 * Rx consumer for reservation responses: when the body is non-null, it sets the owner's view model
 * refresh time to the current real time and stores the body; a null body changes nothing.
 */
package app.festival

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse

class ReservationResponseConsumer<T : ApiResponse<GetFestivalReservationResponse>>(val owner: ReservedListFragment) :
    Consumer<T> {
    override fun accept(response: T) {
        // レスポンスの予約情報と更新時刻を反映する
        response.body?.let {
            owner.apply {
                viewModel.lastRefreshTime = currentRealTime()
                viewModel.reservation.value = it
            }
        }
    }
}
