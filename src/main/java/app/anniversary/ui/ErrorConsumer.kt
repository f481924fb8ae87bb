/*
 * Rx error consumer for the anniversary screen: an ApiException is shown through
 * ErrorHandler.showApiError, while any other Throwable has its stack trace printed and ends in an
 * IllegalStateException.
 */
package app.anniversary.ui

import app.error.dialog.ErrorHandler
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.anniversary.AnniversaryActivity
import jp.co.zenvanex.skycompass.api.ApiException

class ErrorConsumer<T : Any>(private val activity: AnniversaryActivity) : Consumer<T> {

    override fun accept(o: T) {
        val error: Throwable = o as Throwable
        if (error !is ApiException) {
            error.printStackTrace()
            throw IllegalStateException(Unit.toString())
        }
        ErrorHandler.showApiError(activity, error)
    }
}
