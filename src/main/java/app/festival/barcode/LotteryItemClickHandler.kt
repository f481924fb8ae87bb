/*
 * Handles a tap on a lottery list item: a won lottery triggers an API call whose response opens
 * the result confirmation screen, with failures logged through ErrorReporter; any other lottery
 * opens the live applicants screen carrying the lottery and the festival id.
 */
package app.festival.barcode

import android.content.Intent
import android.view.View
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.festival.lottery.LiveApplicantsActivity

class LotteryItemClickHandler(private val fragment: LotteryListFragment) : (GetFestivalLotteriesResponse.LotteryResponse, View) -> Unit {
    override fun invoke(data: GetFestivalLotteriesResponse.LotteryResponse, view: View) {
        // 当選済みならばタップすると結果確認画面にいく
        // 未当選ならばLiveApplicantsActivityへ遷移する
        if (data.isWin) {
            // The subscription is added to the fragment's disposables, so the pending request is
            // dropped when the fragment clears them.
            Api.call(LotteryResultCaller(data, 0))
                .subscribe(LotteryConfirmNavigator(view), ErrorReporter(fragment))
                .addTo(fragment.disposables)

        } else {
            val intent =
                Intent(view.context, LiveApplicantsActivity::class.java)
            intent.putExtra("lottery_response", data)
            intent.putExtra("festival_id", fragment.viewModel.festivalId)
            view.context.startActivity(intent)

        }
    }
}
