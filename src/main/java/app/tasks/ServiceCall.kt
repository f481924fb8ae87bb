package app.tasks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api

/**
 * mode picks the service call: 2 deletes, 1 fetches lottery results, anything else fetches SNS
 * data.
 */
class ServiceCall(
    val targetId: Int,
    val mode: Int
) : MediaEvents.MediaEventListener, Api.Caller<ApiResponseBody> {

    override fun dispatch(
        callback: BrowserServiceStub.ResultCallback,
        i: Int
    ) {
        // Passes targetId as the repeat mode and ignores i.
        callback.onRepeatModeChanged(targetId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        return when (mode) {
            2 -> service.deletePlaylist(targetId)
            1 -> {
                // Lottery results are requested with an empty property map.
                val properties = emptyMap<String, Any>()
                service.getLotteriesResult(targetId, properties)
            }
            else -> service.getSns(targetId)
        }
    }
}
