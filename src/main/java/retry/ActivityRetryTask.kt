package retry

import app.location.LocationException
import app.location.LocationRequester
import app.playlist2.FavoriteTracksFragment
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity

/**
 * The retry of a failed load, run from the error dialog; kind picks the screen. 23: the music
 * top screen loads its albums again, 24: favourites, 29: a playlist's tracks; 19 ends a location
 * request that timed out.
 */
class ActivityRetryTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            23 -> (target as PlayerTopActivity).albumPresenter?.run { mPlayerRepository.fetchAlbums(responseCallback, false) }
            24 -> (target as FavoriteTracksFragment).reload()
            29 -> (target as PlaylistDetailActivity).run {
                playlist?.let { playlistRepository.loadPlaylistTracks(it.id, playlistLoadCallback) }
            }
            19 -> (target as LocationRequester).listeners.forEach {
                it.onError(LocationException(LocationException.ErrorType.TIMEOUT, null))
            }
            else -> throw IllegalStateException("No retry of kind $kind")
        }
    }
}
