/*
 * Handles the error branch of an RxJava subscription by casting the emitted object to Throwable,
 * logging it with its causes under the owner's class, and then passing it to the listener's
 * onFailure.
 */
package app.api.callbacks2

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.EmptyResponse

internal class EmptyResponseFailureConsumer
	(private val owner : GameUserInfoApi, emptyResponseListener: SettingAnimationFragment.EmptyResponseListener) : Consumer<Any> {
	private val callback: ResultCallback<EmptyResponse> = emptyResponseListener

	override fun accept(o : Any) {
		// A non-Throwable input makes this cast throw ClassCastException before anything is
		// logged.
		val e = o as Throwable
		CrashLogger.logWithCauses(owner.javaClass, e)
		callback.onFailure(e)
	}
}
