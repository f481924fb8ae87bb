package app.api.callbacks2

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetGameUserInfoResponse
import jp.co.zenvanex.skycompass.api.PostBroadcastStationSettingRequest
import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo
import app.location.ResultCallback
import app.tasks.GameUserInfoCall

/**
 * Game user information API.
 */
internal class GameUserInfoApi {

    /**
     * Acquires game user information.
     * @param listener Listener that is notified of the result of this task execution.
     * @param userId User ID.
     * @param isShortId Flag passed to the request.
     */
    fun getGameUserInfo(listener: ResultCallback<GetGameUserInfoResponse>, userId: String?, isShortId: Boolean): Disposable {
        // The caller owns the returned Disposable and must dispose it to stop callbacks. Errors
        // are logged and forwarded unchanged to onFailure.
        return Api.call(GameUserInfoCall(userId, isShortId))
                .subscribe(GameUserInfoConsumer(listener), object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        CrashLogger.logWithCauses(this@GameUserInfoApi.javaClass, throwable)
                        listener.onFailure(throwable)
                    }
                })
    }

    /**
     * Sets the user's broadcast station.
     * @param listener Listener that is notified of the result.
     * @param station The chosen station.
     */
    fun setBroadcastStation(listener: SettingAnimationFragment.EmptyResponseListener, station: BroadcastStationInfo): Disposable {
        return Api.call { service -> service.putBroadcastStationSetting(PostBroadcastStationSettingRequest(station.id)) }
                .subscribe(EmptyResponseSuccessConsumer(listener), EmptyResponseFailureConsumer(this, listener))
    }
}
