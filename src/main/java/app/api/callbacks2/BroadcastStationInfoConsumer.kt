package app.api.callbacks2

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetBroadcastStationSettingResponse
import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo
import app.location.ResultCallback

/**
 * Class to process callback of broadcaster voting selection API.
 */
class BroadcastStationInfoConsumer
/**
 * Constructor.
 * @param listener Callback from the owner of the object.
 */
(private val listener: ResultCallback<BroadcastStationInfo>) : Consumer<ApiResponse<*>> {

    /**
     * Callback at API success.
     */
    @Throws(Exception::class)
    override fun accept(response: ApiResponse<*>) {
        // The body must be a GetBroadcastStationSettingResponse; any other type throws before the
        // listener is called.
        val info: BroadcastStationInfo = (response.body as GetBroadcastStationSettingResponse).info
        listener.onSuccess(info)
    }
}
