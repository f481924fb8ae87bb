package app.firstsetup.callbacks

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetUserCreateResponse
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity

/**
 * The app user was created (or updated) with the game account: keeps the uiid, the user ids and
 * the tokens, sends the uiid as a conversion, then shows the success message.
 */
class ConnectionUserCreatedConsumer(private val activity: ConnectionActivity) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        val data = response.body as GetUserCreateResponse
        val application = activity.application as MainApplication
        val settings = application.applicationData.settings
        settings.store.putEncryptedString("uiid", activity.uiId)
        settings.setAppUserId(data.grapassUserId)
        settings.store.putEncryptedString("gameUserId", data.gameUserId)
        settings.store.putEncryptedString("refreshToken", data.refreshToken)
        settings.store.putEncryptedString("accessToken", data.accessToken)
        application.sendConversionThenCallback(activity.uiId) { activity.showPendingSuccess() }
    }
}
