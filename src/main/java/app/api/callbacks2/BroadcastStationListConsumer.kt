package app.api.callbacks2

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetBroadcastStationsResponse
import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo
import app.location.ResultCallback

/**
 * Class for processing callback of broadcaster list API.
 */
class BroadcastStationListConsumer
/**
 * Constructor.
 * @param listener listener which API call origin gives.
 */
(private val listener: ResultCallback<MutableList<BroadcastStationInfo>>) : Consumer<ApiResponse<*>> {

    /**
     * Callback on API success.
     * @throws Exception Possible process exception
     */
    @Throws(Exception::class)
    override fun accept(response: ApiResponse<*>) {
        // The body must be a GetBroadcastStationsResponse; any other type throws before the
        // listener is called.
        val infoList: MutableList<BroadcastStationInfo> = (response.body as GetBroadcastStationsResponse).infoList
        listener.onSuccess(infoList)
    }
}
