/*
 * Builds the lottery view models from the response and the activity's application, since their
 * constructors take arguments that the default factory cannot supply.
 */
package app.festival.barcode

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse

class LotteryViewModelFactory(val lotteryResponse: GetFestivalLotteriesResponse.LotteryResponse, val activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The order matters. Requesting LotteryReDrawViewModel fails this check, because the
        // subclass is not assignable from its parent, so it falls through. Requesting ViewModel or
        // LotteryItemViewModel returns the base model.
        if (modelClass.isAssignableFrom(LotteryItemViewModel::class.java)) {
            return LotteryItemViewModel(lotteryResponse, activity.application) as T
        }
        if (!modelClass.isAssignableFrom(LotteryReDrawViewModel::class.java)) {
            throw IllegalArgumentException("不明なViewModel")
        }
        return LotteryReDrawViewModel(lotteryResponse, activity.application) as T
    }
}
