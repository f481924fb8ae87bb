package app.api.callbacks2

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo
import app.location.ResultCallback

/**
 * Class for processing callback in case of error in broadcaster list API.
 */
class BroadcastStationListErrorConsumer
/**
 * Constructor.
 * @param gameUserInfoApi API for game user information.
 * @param listener listener which API call origin gives.
 */
internal constructor(private val gameUserInfoApi: GameUserInfoApi, /**
                                                                     * Listener which API call origin gives.
                                                                     */
                     private val listener: ResultCallback<MutableList<BroadcastStationInfo>>) : Consumer<Throwable> {

    /**
     * Callback on API failure.
     */
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // Logged with GameUserInfoApi's class, then passed unchanged to the listener, so the
        // listener sees the original error.
        CrashLogger.logWithCauses(gameUserInfoApi.javaClass, throwable)
        listener.onFailure(throwable)
    }
}
