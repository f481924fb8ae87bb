package app.player.ui2

import app.livestream.epoxy.replaceFragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.player.activity.top.GuestUserPlayerTopActivity
import playlist.ui.FavoriteTracksFragment
import ui.album.AlbumListFragment

/** A Runnable whose work on [target] is chosen by [kind]. */
class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * kind decides what target is cast to: 0 expects PlaylistEditActivity, 1 expects
     * GuestUserPlayerTopActivity, and any other value expects AlbumListFragment. A mismatch throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as PlaylistEditActivity
                activity.playlistRepository.loadPlaylistTracks(activity.playlistId, activity.loadCallback)
            }
            1 -> {
                val activity = target as GuestUserPlayerTopActivity
                val fragment = FavoriteTracksFragment.newInstance()
                // The fragment is stored before the replace, so the activity keeps a reference to
                // the fragment it shows.
                activity.albumFragment = fragment
                replaceFragment(R.id.container, activity, fragment)
            }
            else -> {
                val fragment = target as AlbumListFragment
                fragment.mPlayerRepository.fetchAlbums(fragment.responseCallback, false)
            }
        }
    }
}
