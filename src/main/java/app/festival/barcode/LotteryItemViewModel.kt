/*
 * Builds the display fields for one festival lottery from its API response, all at construction.
 * Dates go through AppUtils.parseDate into string resources, and the description goes through
 * SpanFormatter.
 */
package app.festival.barcode

import android.app.Application
import android.text.SpannableString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.festival.SpanFormatter
import app.types.AppUtils
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse

open class LotteryItemViewModel(response: GetFestivalLotteriesResponse.LotteryResponse, application: Application) : AndroidViewModel(application) {
    val lotteryId: Int
    val notes: String
    val eventName: String
    val eventDescription: SpannableString
    val iconUrl: String
    val eventTitle: String
    val lotteryTerm: String
    val isLoading: MutableLiveData<Boolean>
    val isActive: Boolean

    init {
        this.lotteryId = response.lotteryId
        this.notes = response.notes
        this.eventName = response.eventName
        this.eventDescription = SpanFormatter(application).formatText(response.eventDescription)
        this.iconUrl = response.iconUrl
        // The title is eventAtName followed directly by the formatted start and end dates.
        this.eventTitle = response.eventAtName + application.getString(R.string.event_start_at_format,
                AppUtils.parseDate(response.eventStartAt), AppUtils.parseDate(response.eventEndAt))
        // During a re-lottery the term shows the redraw window; otherwise it shows the regular
        // draw window. Redraw dates are nullable, so a missing one reaches the format as null.
        this.lotteryTerm = if (response.isInReLottery()) {
            val format = response.redrawStartAt?.let { AppUtils.parseDate(it) }
            val end = response.redrawEndAt?.let { AppUtils.parseDate(it) }
            application.getString(R.string.lottery_re_lottery_term, format, end)
        } else {
            application.getString(R.string.lottery_holding_term,
                    AppUtils.parseDate(response.drawStartAt),
                    AppUtils.parseDate(response.drawEndAt))
        }
        // isLoading is the only field that stays mutable after construction.
        this.isLoading = MutableLiveData()
        // Only status 1 makes the lottery inactive; for example, status 0 or 2 gives true.
        this.isActive = response.status != 1
    }
}
