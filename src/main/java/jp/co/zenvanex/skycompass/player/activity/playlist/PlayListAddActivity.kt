/*
 * Lets the user choose a playlist for the given tracks, or start a new one, then hands off to
 * PlaylistEditActivity and closes. onCreate reads the tracks from the KEY_PLAYLIST extra, and both
 * hand-offs forward them unchanged under the same key. Choosing an existing playlist is refused
 * with a dialog when the combined track count would exceed 100.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.dialog2.ConfirmDialogFragment
import jp.co.zenvanex.skycompass.R
import app.player.AudioPlaylistFragment
import app.playlist.PlayList
import track.Track
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment

class PlayListAddActivity : AppCompatActivity(), AudioPlaylistFragment.Listener {
    /**
     * The list stays empty when the extra is absent, so both hand-offs below always send a
     * non-null list.
     */
    private var tracks = arrayListOf<Track>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_container_white, null, false)
        // The id switches to the toolbar once the container is found, so the message names the
        // first missing view. Both lookups run before the cast to RelativeLayout.
        var missingId = R.id.container
        if ((ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?) != null) {
            if ((ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?) != null) {
                setContentView(view as RelativeLayout)
                ActivityUtils.setupToolbar(this)

                tracks = intent.getParcelableArrayListExtra("KEY_PLAYLIST") ?: arrayListOf()

                val bundle = Bundle()
                val fragment = AudioPlaylistFragment()
                fragment.arguments = bundle
                replaceFragment(R.id.container, this, fragment)
                return
            }
            missingId = R.id.tool_bar
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemClick(view: View, playlist: PlayList?) {
        // A null playlist throws NullPointerException here.
        playlist!!
        // The limit includes 100. For example, 60 tracks already in the playlist plus 40 selected
        // makes 100 and goes ahead, while 60 plus 41 makes 101 and shows the dialog.
        if (playlist.trackCount + tracks.size > 100) {
            // The tag lookup stops repeated taps from showing a second copy of the dialog.
            if (supportFragmentManager.findFragmentByTag("TAG_SELECT_LIMIT_OVER") == null) {
                ConfirmDialogFragment.newInstance(getString(R.string.message_track_select_limit_over),
                        getString(R.string.label_ok))
                        .show(supportFragmentManager, "TAG_SELECT_LIMIT_OVER")
            }
            return
        }
        startActivity(
                Intent(this, PlaylistEditActivity::class.java)
                        .putExtra("KEY_PLAYLIST_ID", playlist.id)
                        .putExtra("KEY_TITLE", playlist.title)
                        .putParcelableArrayListExtra("KEY_PLAYLIST", tracks))
        // Finishing after the hand-off removes this picker, so going back from the editor skips
        // it.
        finish()
    }

    override fun onCreatePlaylist() {
        startActivity(
                Intent(this, PlaylistEditActivity::class.java)
                        .putExtra("KEY_PLAYLIST_ID", -1)
                        .putParcelableArrayListExtra("KEY_PLAYLIST", tracks))
        finish()
    }
}
