/*
 * Opens the lottery result confirmation screen from an API response, passing the response body as
 * an extra and marking that the transition came from the list.
 */
package app.festival.barcode

import android.content.Intent
import android.os.Parcelable
import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultConfirmActivity

class LotteryConfirmNavigator(private val view: View) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        val intent =
            Intent(view.context, LotteryResultConfirmActivity::class.java)
        // The body must be Parcelable; any other type fails this cast with ClassCastException.
        intent.putExtra("get_lotteries_result_response", response.body as Parcelable)
        intent.putExtra("transitionFromList", true)
        view.context.startActivity(intent)
    }
}
