/*
 * Handles a failed notification-settings request by logging the Throwable with its causes under
 * the owner's class and then reporting it through the untyped callback's onFailure.
 */
package app.api.callbacks2

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.GetNotificationSettingsResponse

internal class NotificationSettingsFailureConsumer
	(private val owner : GameUserInfoApi, notificationCallback: ResultCallback<Any>) : Consumer<Any> {

	private val callback: ResultCallback<Any> = notificationCallback

	override fun accept(o : Any) {
		// If the emitted object is not a Throwable, this cast throws ClassCastException and the
		// callback is never reached.
		val e = o as Throwable
		CrashLogger.logWithCauses(owner.javaClass, e)
		callback.onFailure(e)
	}
}
