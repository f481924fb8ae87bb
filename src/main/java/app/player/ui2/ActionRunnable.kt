/*
 * Defers one of five UI jobs behind a single Runnable. run() reads the action code and casts the
 * untyped receiver and argument to the types that code expects. It then forwards to a repository
 * call, the error handler or a fragment's onFavorite. No state is kept between runs, and any
 * result reaches the caller only through the callback passed as the argument.
 */
package app.player.ui2

import app.error.dialog.ErrorHandler
import app.location.ResultCallback
import app.playlist2.FavoriteTracksFragment
import album.model.Album
import app.playlist2.PlaylistFavoriteAlbumDetailFragment
import retry.ActivityRetryTask
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistSelectActivity
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity
import track.Track
import playlist.ui.TrackListFragment

/**
 * A Runnable whose work is chosen by [action]; [action2] is the receiver and
 * [action3] the argument:
 *
 *  - 0: PlaylistSelectActivity, ResultCallback -> loadAlbums(listener)
 *  - 1: PlayerTopActivity, Throwable -> ErrorHandler.showErrorOrFallback(activity, error, task)
 *  - 2: PlaylistFavoriteAlbumDetailFragment, ResultCallback -> removePlaylist(callback, playlistId)
 *  - 3: FavoriteTracksFragment, ResultCallback -> loadTracks(listener)
 *  - else: TrackListFragment, Track -> onFavorite(track)
 */
class ActionRunnable(
    val action: Int,
    val action2: Any,
    val action3: Any,
) : Runnable {

    /**
     * If the receiver or argument has the wrong type for the given code, a ClassCastException is
     * thrown before any call is made.
     */
    override fun run() {
        when (action) {
            0 -> {
                val activity = action2 as PlaylistSelectActivity
                @Suppress("UNCHECKED_CAST")
                val listener = action3 as ResultCallback<ArrayList<Album>>
                activity.mPlayerRepository.loadAlbums(listener)
            }
            1 -> {
                val activity = action2 as PlayerTopActivity
                val error = action3 as Throwable
                ErrorHandler.showErrorOrFallback(
                    activity,
                    error,
                    ActivityRetryTask(activity, 23),
                )
                // errorShown is set to false right after showErrorOrFallback returns, whichever
                // branch that handler took.
                activity.errorShown = false
            }
            2 -> {
                val fragment = action2 as PlaylistFavoriteAlbumDetailFragment
                @Suppress("UNCHECKED_CAST")
                val callback = action3 as ResultCallback<Any?>
                // playlist must be set before this runs, because the !! throws
                // NullPointerException when it is null.
                fragment.playerRepository.removePlaylist(
                    callback,
                    fragment.playlist!!.getId(),
                )
            }
            3 -> {
                val holder = action2 as FavoriteTracksFragment
                @Suppress("UNCHECKED_CAST")
                val listener = action3 as ResultCallback<ArrayList<Track>>
                holder.playerRepository.loadTracks(listener)
            }
            else -> {
                // Every code other than 0 to 3, negatives included, lands here.
                val fragment = action2 as TrackListFragment
                val track = action3 as Track
                fragment.onFavorite(track)
            }
        }
    }
}
