/*
 * Handles the success branch of an RxJava subscription by casting the emission to ApiResponse and
 * passing only its body to the listener's onSuccess.
 */
package app.api.callbacks2

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.EmptyResponse

internal class EmptyResponseSuccessConsumer
	(emptyResponseListener: SettingAnimationFragment.EmptyResponseListener) : Consumer<Any> {
	private val callback: ResultCallback<EmptyResponse> = emptyResponseListener

	override fun accept(o : Any) {
		// Generic arguments are erased at runtime, so only the ApiResponse type is checked here,
		// not the body type.
		val response = o as ApiResponse<EmptyResponse>
		callback.onSuccess(response.body)
	}
}
