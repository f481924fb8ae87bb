/*
 * Shows the full player inside a drag-to-dismiss layout, which finishes the activity when it
 * reports a dismiss. It also routes the player fragment's callbacks to the add-to-playlist and
 * album detail screens. onCreate inflates the layout by hand, checks that the container and
 * toolbar exist, builds the binding and creates dismissListener. onResume registers that listener
 * and resets leftover drag state, and onPause removes it. binding and dismissListener are lateinit
 * and are set only on onCreate's success path, which every later lifecycle method relies on.
 */
package jp.co.zenvanex.skycompass.player.activity.player

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.databinding.FestivalDetailItem
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlayListAddActivity
import jp.co.zenvanex.skycompass.player.view.ElasticDragDismissFrameLayout
import app.player.PlayerFragment
import track.Track
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment

class PlayerActivity : AppCompatActivity(), PlayerFragment.PlaylistListener {
    private lateinit var binding: FestivalDetailItem
    private lateinit var dismissListener: ElasticDragDismissFrameLayout.DismissListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_single_player, null, false)
        // This starts as the container id and switches to the toolbar id once the container is
        // found, so the exception below names the first required view that is missing.
        var missingId = R.id.container
        val container = ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?
        if (container != null) {
            // This throws ClassCastException unless the inflated root is an
            // ElasticDragDismissFrameLayout. Later casts of binding.getRoot() depend on the same
            // fact.
            val root = view as ElasticDragDismissFrameLayout
            val toolbar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?
            if (toolbar != null) {
                binding = FestivalDetailItem(root, container, root, toolbar)
                setContentView(root)
                ActivityUtils.setupToolbar(this)
                if (supportActionBar != null) {
                    supportActionBar!!.setHomeAsUpIndicator(R.drawable.icon_menu_close)
                }

                (application as MainApplication).applicationComponent

                val bundle = Bundle()
                val fragment = PlayerFragment()
                fragment.arguments = bundle
                replaceFragment(R.id.container, this, fragment)

                (binding.contentView as Toolbar).setBackgroundResource(android.R.color.transparent)
                // The listener is created here but registered only in onResume. onDismissed
                // removes it from the layout before calling finish.
                dismissListener = object : ElasticDragDismissFrameLayout.DismissListener(this) {
                    override fun onDismissed() {
                        (binding.getRoot() as ElasticDragDismissFrameLayout).removeListener(dismissListener)
                        finish()
                    }
                }
                // The success path returns early. Reaching the code below means the container or
                // the toolbar was not found.
                return
            }
            missingId = R.id.tool_bar
        }
        val resourceName = view.resources.getResourceName(missingId)
        // The throw happens inside onCreate, so the activity fails to start, and the message
        // carries the missing view's resource name.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.clearTransitionCache(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes the activity, but the item still goes to the superclass, and its result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        (binding.getRoot() as ElasticDragDismissFrameLayout).removeListener(dismissListener)
    }

    override fun onResume() {
        super.onResume()
        val layout = binding.getRoot() as ElasticDragDismissFrameLayout
        val listener = dismissListener
        // Register the listener, creating the list on first use
        if (layout.listeners == null) {
            layout.listeners = ArrayList()
        }
        // Because onPause removes this listener, each resume adds it back once instead of stacking
        // duplicates in the layout's list.
        layout.listeners!!.add(listener)
        // Reset any drag state left from a previous gesture
        val dragLayout = binding.getRoot() as ElasticDragDismissFrameLayout
        // INITIAL_VALUE is 0, so offset and translation go back to zero and scale to 1. This
        // undoes a drag that was released without dismissing before the screen was left.
        dragLayout.dragOffset = INITIAL_VALUE.toFloat()
        dragLayout.draggingUp = false
        dragLayout.draggingDown = false
        dragLayout.translationY = INITIAL_VALUE.toFloat()
        dragLayout.scaleX = 1f
        dragLayout.scaleY = 1f
    }

    override fun onPlaylistUpdated(track: Track) {
        // Opens PlayListAddActivity with this one track under KEY_PLAYLIST, the key that activity
        // reads in onCreate.
        val intent = Intent(this, PlayListAddActivity::class.java)
                .putParcelableArrayListExtra("KEY_PLAYLIST", ArrayList(listOf(track) as Collection<Track>))
        startActivity(intent)
    }

    override fun onPlaylistSelected(track: Track) {
        // Opens the track's album. No view is passed to the transition options.
        startActivity(AlbumDetailActivity.createIntent(this, track.albumSource()),
                AlbumDetailActivity.createTransitionOptions(this, null).toBundle())
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
