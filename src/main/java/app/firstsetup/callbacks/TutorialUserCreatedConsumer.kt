package app.firstsetup.callbacks

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetUserCreateResponse
import jp.co.zenvanex.skycompass.firstsetup.TutorialActivity
import jp.co.zenvanex.skycompass.system.SystemRepository

/**
 * The app user was created: keeps the uiid, the user id and the tokens, sends the uiid as a
 * conversion, then checks the system (meta) and opens the home screen through MetaDownloadCallback.
 */
class TutorialUserCreatedConsumer(private val activity: TutorialActivity, private val uiid: String) :
    Consumer<ApiResponse<GetUserCreateResponse>> {
    override fun accept(response: ApiResponse<GetUserCreateResponse>) {
        val data = response.body
        val application = activity.application as MainApplication
        val settings = application.applicationData.settings
        settings.store.putEncryptedString("uiid", uiid)
        settings.setAppUserId(data.grapassUserId)
        settings.store.putEncryptedString("refreshToken", data.refreshToken)
        settings.store.putEncryptedString("accessToken", data.accessToken)
        application.sendConversionThenCallback(uiid) {
            SystemRepository().startCheck(activity, MetaDownloadCallback(activity))
        }
    }
}
