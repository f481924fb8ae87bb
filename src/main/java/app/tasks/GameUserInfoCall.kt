package app.tasks

import jp.co.zenvanex.skycompass.api.ApiResponseBody
import retrofit2.Response
import com.google.common.collect.ImmutableList
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import mediacommon.PlayableItem

/**
 * perform treats userId as a PlayableItem and call treats it as a String, so its type must match
 * the method used.
 */
class GameUserInfoCall(
    val userId: Any?,
    val includeHidden: Boolean
) : SessionStub.SessionTask, Api.Caller<ApiResponseBody> {

    override fun perform(
        events: MediaEvents,
        client: BrowserServiceStub.BrowserClient,
        i: Int
    ): Any {
        val list = ImmutableList.of(userId as PlayableItem)
        // Replaces the whole list with this one item.
        return events.setMediaItems(
            list,
            if (includeHidden) -1 else events.player.currentItemIndex(),
            if (includeHidden) -9223372036854775807L else events.player.currentPosition
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(service: Api.Service): Observable<Response<ApiResponseBody>> = callAny(service) as Observable<Response<ApiResponseBody>>

    private fun callAny(service: Api.Service): Observable<*> {
        return service.getGameUserInfo(userId as String, includeHidden)
    }
}
