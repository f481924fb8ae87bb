package jp.co.zenvanex.skycompass.reservation

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import app.types.AppUtils

/**
 * リスト取得処理完了ハンドラ
 *
 * @property activity アクティビティ
 */
class ReservationListConsumer(private val activity: ReservationListActivity) : Consumer<Any> {
    @Suppress("unchecked_cast")
    override fun accept(response: Any) {
        // Only ApiResponse is checked at runtime because the type argument is erased; any other
        // response type throws ClassCastException.
        response as ApiResponse<ReservationEventList>

        // A missing body or event list leaves reservations null, and that null goes to both the
        // binding and the adapter.
        val reservationEvents = response.body?.reservationEvents
        val reservations =
            if (reservationEvents != null) {
                reservationEvents.map {
                    // A single unparsable date throws IllegalStateException with an empty message,
                    // so one bad event drops the whole list.
                    LotteryEvent(
                        it.reservationEventId,
                        it.reservationEventName,
                        it.reservationIconUrl,
                        it.isDrawnLottery,
                        AppUtils.parseDate(it.eventStartAt)
                            ?: throw IllegalStateException(""),
                        AppUtils.parseDate(it.eventEndAt)
                            ?: throw IllegalStateException(""),
                        AppUtils.parseDate(it.lotteryStartAt)
                            ?: throw IllegalStateException(""),
                        AppUtils.parseDate(it.lotteryEndAt)
                            ?: throw IllegalStateException(""),
                        AppUtils.parseDate(it.resultStartAt)
                            ?: throw IllegalStateException(""),
                        AppUtils.parseDate(it.resultEndAt)
                            ?: throw IllegalStateException("")
                    )
                }
            } else {
                null
            }

        // The binding and the adapter get the same list, so they always show the same data.
        // The setter, not the binding's public field: only the setter re-runs the bindings that
        // show the list (and hide the empty text).
        activity.binding.setReservations(reservations)
        activity.adapter.setData(reservations)
    }
}
