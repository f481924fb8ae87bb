package jp.co.zenvanex.skycompass.livestream

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.PostUpdatePlaylistRequest

class LiveStreamApiCaller(
    private val receiver: Any,
    private val number: Int,
    private val kind: Int,
    private val argument: Any
) : Api.Caller {

    /**
     * Kind 0 posts enquete answers for LIVE_STREAM_ID; any other kind creates a playlist. A
     * receiver or argument of the wrong type throws ClassCastException.
     */
    override fun call(service: Api.Service): Observable<*> = when (kind) {
        0 -> with(receiver as LiveStreamViewModel) {
            service.postLiveEnquete(LIVE_STREAM_ID, number, argument as Map<*, *>)
        }
        else -> service.createPlaylist(PostUpdatePlaylistRequest(receiver as String, number, argument as ArrayList<String>))
    }

}
