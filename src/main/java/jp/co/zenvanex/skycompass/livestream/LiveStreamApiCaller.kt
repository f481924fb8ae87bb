/*
 * Sends one of two requests with an empty-body response, picking by kind: a live enquete post for
 * a LiveStreamViewModel2 receiver, or playlist creation for a String receiver; number and argument
 * feed whichever request is chosen.
 */
package jp.co.zenvanex.skycompass.livestream

import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.api.PostUpdatePlaylistRequest
import retrofit2.Response
import track.Track

class LiveStreamApiCaller(
    private val receiver: Any,
    private val number: Int,
    private val kind: Int,
    private val argument: Any
) : Api.Caller<EmptyResponse> {

    /**
     * Kind 0 selects the enquete post; every other kind value, negative included, falls through to
     * createPlaylist.
     */
    override fun call(service: Api.Service): Observable<Response<EmptyResponse>> = when (kind) {
        0 -> with(receiver as LiveStreamViewModel2) {
            service.postLiveEnquete(liveId, number, argument as Map<String, Int>)
        }
        else -> service.createPlaylist(PostUpdatePlaylistRequest(receiver as String, number, argument as ArrayList<Track>))
    }

}
