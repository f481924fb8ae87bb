/*
 * Hosts a TrackListFragment and routes its callbacks. Playing sets the queue and starting track on
 * the shared player controller. Adding to a playlist opens PlayListAddActivity with that one
 * track, and opening an album starts AlbumDetailActivity.
 */
package jp.co.zenvanex.skycompass.player.activity.favorite

import android.content.Intent
import android.os.Bundle
import app.playlist2.TrackListFragment
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlayListAddActivity
import app.playqueue.PlayTrackQueue
import track.Track
import player.ui.BaseActivity
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment

class FavoriteTrackListActivity : BaseActivity(), TrackListFragment.TrackListener {

    override fun onPlayTrack(queue: PlayTrackQueue, track: Track) {
        BaseActivity.playerController().setPlayList(queue, track)
    }

    override fun onAddToPlaylist(track: Track) {
        // The single track is wrapped in an ArrayList because putParcelableArrayListExtra takes
        // one. PlayListAddActivity reads it back from KEY_PLAYLIST.
        val intent = Intent(this, PlayListAddActivity::class.java)
                .putParcelableArrayListExtra("KEY_PLAYLIST", ArrayList(listOf(track) as Collection<Track>))
        startActivity(intent)
    }

    override fun onOpenAlbum(track: Track) {
        // No view is passed to createTransitionOptions here, unlike the album list, which passes
        // the tapped thumbnail.
        startActivity(AlbumDetailActivity.createIntent(this, track.albumSource()),
                AlbumDetailActivity.createTransitionOptions(this, null).toBundle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container_with_mini_player)
        (application as MainApplication).applicationComponent
        ActivityUtils.setupToolbar(this)

        // connect is called on the shared controller before the fragment is placed, and
        // onPlayTrack later uses that controller.
        BaseActivity.playerController().connect()
        // The fragment gets an empty argument bundle, so this activity passes it no data.
        val bundle = Bundle()
        val fragment = TrackListFragment()
        fragment.arguments = bundle
        replaceFragment(R.id.container, this, fragment)
    }
}
