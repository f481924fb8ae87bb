/*
 * One object plays two roles, and which one works depends on what payload holds. As a preference
 * click listener it needs a SubMenuAppInfoFragment and opens the policy page there. As an Api
 * caller it needs a PostBroadcastStationSettingRequest and returns the service's put request. Each
 * role casts payload, so using the wrong role throws ClassCastException.
 */
package submenu

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import androidx.preference.Preference
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.PostBroadcastStationSettingRequest
import jp.co.zenvanex.skycompass.getMediaUri
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoFragment
import jp.co.zenvanex.skycompass.widget.WebViewActivity

/**
 * Opens the information-send policy page, titled with the row label, when
 * the preference is tapped. Also serves as the [Api.Caller] that puts a
 * broadcast station setting.
 */
class PolicyClickHandler(val payload: Any) :
    Preference.OnPreferenceClickListener, Api.Caller<ApiResponseBody> {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = payload as SubMenuAppInfoFragment
        SubMenuAppInfoFragment.DEFAULT_VALUE
        val title = fragment.getString(R.string.sub_menu_row_app_4)
        WebViewActivity.BACK_CLASS_NONE
        // The page path is resolved to a full URI by getMediaUri and passed on as a string.
        val policyUrl = getMediaUri("assets/views/information_send_policy.html").toString()
        fragment.openWebPage(title, policyUrl)
        // Returning true marks the click as handled.
        return true
    }

    /**
     * callAny returns Observable<*>, so the result is cast without a check to the Caller's
     * response type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        val request = payload as PostBroadcastStationSettingRequest
        return service.putBroadcastStationSetting(request)
    }
}
