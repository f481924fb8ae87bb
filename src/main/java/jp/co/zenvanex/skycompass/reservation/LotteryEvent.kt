package jp.co.zenvanex.skycompass.reservation

import android.os.Parcelable
import java.util.Calendar
import java.util.TimeZone
import jp.co.zenvanex.skycompass.MainApplication
import kotlinx.parcelize.Parcelize

/**
 * Lottery event.
 *
 * @property id Id of this event.
 * @property name Event name.
 * @property iconUrl URL of event icon image.
 * @property waitingForResult Whether [status] reports WAITING instead of OPENING during the lottery.
 * @property eventStart Start date and time of the event.
 * @property eventEnd End date and time of the event.
 * @property lotteryStart Start date and time of lottery.
 * @property lotteryEnd End date and time of lottery.
 * @property resultStart Start date and time of result display.
 * @property resultEnd End date and time of result display.
 */
@Parcelize
class LotteryEvent(
        val id: Int,
        val name: String,
        val iconUrl: String,
        val waitingForResult: Boolean,
        val eventStart: Calendar,
        val eventEnd: Calendar,
        val lotteryStart: Calendar,
        val lotteryEnd: Calendar,
        val resultStart: Calendar,
        val resultEnd: Calendar,
) : Parcelable {
    enum class LotteryStatus {
        NOT_STARTED,
        OPENING,
        WAITING,
        RESULT,
        UNKNOWN,
    }

    val status: LotteryStatus
        get() {
            // Comparisons use the instant in milliseconds, so the zone changes field values but
            // not the result.
            val now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).also {
                it.time = MainApplication.instance.serverDate.realTimeNow
            }

            // First match wins and both range ends are inclusive; after resultEnd, or between
            // lotteryEnd and resultStart without waiting, this gives UNKNOWN.
            return when {
                now < lotteryStart -> LotteryStatus.NOT_STARTED
                now in lotteryStart..lotteryEnd && !waitingForResult -> LotteryStatus.OPENING
                // At exactly resultStart this reports WAITING, not RESULT, because this branch is
                // checked first.
                now in lotteryStart..resultStart && waitingForResult -> LotteryStatus.WAITING
                now in resultStart..resultEnd -> LotteryStatus.RESULT
                else -> LotteryStatus.UNKNOWN
            }
        }
}
