package app.festival

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.api.PostUserCreateRequest
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView
import retrofit2.Response

/**
 * One API request chosen by [kind], made with [arg]. Kind 2 creates the app user: [arg] is the
 * Base64 of the new uiid. Kinds used by other screens come with those screens. As a list's
 * button detector (kinds 6 and 7), [arg] is the screen whose buttons the list lets through.
 */
class BackgroundRequestCall<T : ApiResponseBody>(val arg: Any?, val kind: Int) : Api.Caller<T>, HeaderObservableRecyclerView.ButtonDetector {
    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<T>> = when (kind) {
        2 -> service.postUser(PostUserCreateRequest(arg as String)) as Observable<Response<T>>
        else -> throw IllegalArgumentException("No request of kind $kind")
    }
}
