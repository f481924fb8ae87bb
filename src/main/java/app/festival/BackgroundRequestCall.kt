package app.festival

import androidx.preference.Preference
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.api.PostUserCreateRequest
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoFragment
import retrofit2.Response
import java.util.EnumSet

/**
 * One API request chosen by [kind], made with [arg]. Kind 2 creates the app user: [arg] is the
 * Base64 of the new uiid. As a preference click listener, kind 12 opens the help page from the
 * app info screen ([arg] is that SubMenuAppInfoFragment). Kinds used by other screens come with
 * those screens.
 */
class BackgroundRequestCall<T : ApiResponseBody>(val arg: Any?, val kind: Int) : Api.Caller<T>,
    Preference.OnPreferenceClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<T>> = when (kind) {
        2 -> service.postUser(PostUserCreateRequest(arg as String)) as Observable<Response<T>>
        else -> throw IllegalArgumentException("No request of kind $kind")
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = arg as SubMenuAppInfoFragment
        val flags = EnumSet.of(UrlBuilder.WebViewUrlFlag.VERSION, UrlBuilder.WebViewUrlFlag.OS_TYPE, UrlBuilder.WebViewUrlFlag.API)
        fragment.openWebPage(
            fragment.getString(R.string.sub_menu_help),
            UrlBuilder.buildWebViewUriWithFlags("assets/views/faq.html", flags).toString()
        )
        return true
    }
}
