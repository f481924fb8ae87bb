package app.api.callbacks2

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo
import app.location.ResultCallback

/**
 * Class to process the error callback of the broadcaster setting API.
 */
class BroadcastStationErrorConsumer
/**
 * Constructor.
 * @param gameUserInfoApi API for game user information.
 * @param listener Callback from the owner of the object.
 */
internal constructor(private val gameUserInfoApi: GameUserInfoApi, /**
                                                                     * Callback from the object owner.
                                                                     */
                     private val listener: ResultCallback<BroadcastStationInfo>) : Consumer<Throwable> {

    /**
     * API failure callback.
     *
     * @param throwable Error.
     */
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // Logged with GameUserInfoApi's class, then passed unchanged to the listener, so the
        // listener sees the original error.
        CrashLogger.logWithCauses(gameUserInfoApi.javaClass, throwable)
        listener.onFailure(throwable)
    }
}
