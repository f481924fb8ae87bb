package jp.co.zenvanex.skycompass.festival

import androidx.appcompat.app.AppCompatActivity
import app.festival.FestivalReminderScheduler
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse

/** A won lottery's result (fetched by the map or my code): its reminder is saved and scheduled. */
class MapLotteryResultConsumer(private val activity: AppCompatActivity) : Consumer<ApiResponse<GetLotteriesResultResponse>> {
    override fun accept(t: ApiResponse<GetLotteriesResultResponse>) {
        FestivalReminderScheduler.saveLotteryWin(t.body, activity)
    }
}

/** A failed lottery-result call is only logged; the map stays as it is. */
class MapErrorConsumer(private val activity: AppCompatActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        jp.co.zenvanex.skycompass.CrashLogger.logWithCauses(activity.javaClass, t)
    }
}

/** My code re-arms the reminders of won lotteries the same way. */
typealias MyCodeLotteryResultConsumer = MapLotteryResultConsumer

typealias MyCodeErrorConsumer = MapErrorConsumer
