/*
 * Handles a successful lottery results call. It stores the body on the activity, then passes the
 * body and the activity to FestivalReminderScheduler.saveLotteryWin.
 */
package app.festival.barcode

import app.festival.FestivalReminderScheduler
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultActivity

class LotteryResultConsumer(private val activity: LotteryResultActivity) :
    Consumer<ApiResponse<GetLotteriesResultResponse>> {
    override fun accept(t: ApiResponse<GetLotteriesResultResponse>) {
        // The result is stored first, so the activity holds it even if scheduling throws.
        activity.lotteryResult = t.body
        FestivalReminderScheduler.saveLotteryWin(t.body, activity)
    }
}
