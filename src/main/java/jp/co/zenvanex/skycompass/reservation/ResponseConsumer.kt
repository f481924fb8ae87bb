/*
 * Writes the body of each accepted value, cast to ApiResponse<ReservationResultResponse>, into
 * ReservationViewModel.reservationResult; values of any other type fail the cast.
 */
package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse

/**
 * レスポンス本文をLiveDataに反映するConsumer
 *
 */

class ResponseConsumer<T : Any>(private val viewModel: ReservationViewModel) : Consumer<T> {
    override fun accept(o: T) {
        viewModel.reservationResult.value = (o as ApiResponse<ReservationResultResponse>).body
    }
}
