/*
 * Handles a lottery-result response for LotteryResultActivity. It stores the body on the activity,
 * passes it to FestivalReminderScheduler.saveLotteryWin and then opens
 * LotteryResultConfirmActivity with it.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.content.Intent

import app.festival.FestivalReminderScheduler

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse

internal class ResultConsumer(private val activity: LotteryResultActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        // 当選結果を保持
        val apiResponse = t as ApiResponse<*>
        activity.lotteryResult = apiResponse.body as GetLotteriesResultResponse?
        FestivalReminderScheduler.saveLotteryWin(apiResponse.body as GetLotteriesResultResponse?, activity)
        // The body must not be null here; !! throws after the two steps above have already
        // received it.
        val lotteryResult = activity.lotteryResult!!
        Intent(activity, LotteryResultConfirmActivity::class.java).apply {
            putExtra("get_lotteries_result_response", lotteryResult)
            activity.startActivity(this)
        }
    }

}
