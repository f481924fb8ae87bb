/*
 * Inflates a three-option menu, checks that the album, favourite-album and favourite-track text
 * views exist, and wires each one to a click dispatcher with action code 28. The host listener is
 * looked up on attach and cleared on detach. A missing option view makes creation fail with an
 * exception that names it.
 */
package ui.album

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import app.databinding.FestivalDetailItem
import jp.co.zenvanex.skycompass.R
import app.livestream.epoxy.findListener

internal class SelectPlaylistFragment : Fragment() {
    private lateinit var mBind: FestivalDetailItem
    /**
     * Null outside the attach-to-detach span; callers must allow for that.
     */
    var listener: SelectPlaylistListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context, SelectPlaylistListener::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater
                .from(context).inflate(R.layout.fragment_select_playlist, container, false)
        // Each of the three option views must be present in the layout.
        var id = R.id.album
        // id always holds the view being checked, so the exception below names the first one
        // missing.
        val album = ViewBindings.findChildViewById(view, R.id.album) as TextView?
        if (album != null) {
            id = R.id.favorite_album
            val favoriteAlbum = ViewBindings.findChildViewById(view, R.id.favorite_album) as TextView?
            if (favoriteAlbum != null) {
                id = R.id.favorite_track
                val favoriteTrack = ViewBindings.findChildViewById(view, R.id.favorite_track) as TextView?
                if (favoriteTrack != null) {
                    // mBind is initialised only on this path; any missing view ends in the
                    // exception below.
                    // actionView (favourite tracks) leads to onDismiss, which lists the favourite tracks;
                    // contentView (favourite albums) to onAddToPlaylist, which lists the favourite albums.
                    mBind = FestivalDetailItem(view as LinearLayout, album, favoriteTrack, favoriteAlbum, 6)
                    // The album option gets its own dispatcher type; the other two are wired
                    // through mBind.
                    album.setOnClickListener(ClickDispatcher2(this, 28))
                    (mBind.contentView as TextView).setOnClickListener(DispatchClickListener(this, 28))
                    (mBind.actionView as TextView).setOnClickListener(ClickDispatcher(this, 28))

                    return mBind.root
                }
            }
        }
        // For example, if favorite_album is absent, id is R.id.favorite_album and its resource
        // name is reported.
        val resourceName = view.resources.getResourceName(id)
        // Creation fails rather than returning a partial view.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    internal interface SelectPlaylistListener {
        fun onCreatePlaylist()
        fun onAddToPlaylist()
        fun onDismiss()
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
