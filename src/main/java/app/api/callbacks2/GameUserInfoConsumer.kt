package app.api.callbacks2

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetGameUserInfoResponse
import app.location.ResultCallback

/**
 * User Information Acquisition API callback processing class.
 * @see GameUserInfoApi.getGameUserInfo
 */
internal class GameUserInfoConsumer
/**
 * Constructor.
 * @param listener Listener that is notified of the result of acquiring game user information.
 */
(private val listener: ResultCallback<GetGameUserInfoResponse>) : Consumer<ApiResponse<*>> {

    /**
     * Processes API callback results.
     * @param apiResponse Server's HTTP access result and response.
     */
    @Throws(Exception::class)
    override fun accept(apiResponse: ApiResponse<*>) {
        // Notify the result of API call.
        val ret: GetGameUserInfoResponse = apiResponse.body as GetGameUserInfoResponse
        // The cast above throws if the body is another type, so the listener only ever receives a
        // GetGameUserInfoResponse.
        listener.onSuccess(ret)
    }
}
