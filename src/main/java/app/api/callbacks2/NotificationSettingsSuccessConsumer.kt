/*
 * Handles a successful notification-settings request by casting the emission to ApiResponse and
 * passing its body to the untyped callback's onSuccess.
 */
package app.api.callbacks2

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetNotificationSettingsResponse

internal class NotificationSettingsSuccessConsumer
	(notificationCallback: ResultCallback<Any>) : Consumer<Any> {

	private val callback: ResultCallback<Any> = notificationCallback

	override fun accept(o : Any) {
		// The cast checks only the ApiResponse class and not its erased type argument.
		val response = o as ApiResponse<GetNotificationSettingsResponse>
		callback.onSuccess(response.body)
	}
}
