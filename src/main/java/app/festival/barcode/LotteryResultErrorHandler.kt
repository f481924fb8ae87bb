/*
 * Error consumer for the lottery results request. Every throwable is logged with its causes, and
 * only an ApiException also shows an API error dialog on the activity.
 */
package app.festival.barcode

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultActivity
import app.error.dialog.ErrorHandler

class LotteryResultErrorHandler(private val activity: LotteryResultActivity) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CrashLogger.logWithCauses(activity::class.java, t)
        // Any other throwable is logged only, with no user feedback.
        when (t) {
            is ApiException -> {
                ErrorHandler.showApiError(activity, t)
            }
        }
    }
}
