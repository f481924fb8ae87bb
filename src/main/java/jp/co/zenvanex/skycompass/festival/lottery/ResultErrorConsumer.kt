/*
 * Logs each error it receives, with its causes, under the activity's class. Only an ApiException
 * also opens the error screen through ErrorHandler; any other error is just logged.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import app.error.dialog.ErrorHandler

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.ApiException

internal class ResultErrorConsumer(private val activity: LotteryResultActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        val throwable = t as Throwable

        CrashLogger.logWithCauses(activity::class.java, throwable)

        if (throwable is ApiException) {
            ErrorHandler.showApiError(activity, throwable)
        }
    }
}
