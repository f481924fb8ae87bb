package app.tasks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api

/**
 * call treats userId as a String.
 */
class GameUserInfoCall(
    val userId: Any?,
    val includeHidden: Boolean
) : Api.Caller<ApiResponseBody> {

    // media3-session (session tasks replacing the media items) is not served; no screen runs this.
    fun perform(events: Any?, client: Any?, i: Int): Any {
        throw UnsupportedOperationException("perform")
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        return service.getGameUserInfo(userId as String, includeHidden)
    }
}
