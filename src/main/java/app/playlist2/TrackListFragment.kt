/*
 * Shows the favourite tracks under one label row and passes play, add-to-playlist and open-album
 * actions to the host's TrackListener. Each resume asks the repository for the tracks and each
 * pause clears it. One shared callback rebuilds the adapter on every successful load and offers a
 * reload on failure. Changing a track's favourite goes through the repository and then reloads
 * through that same callback.
 */
package app.playlist2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MenuListener
import app.dialog2.TrackDialog
import app.error.dialog.ErrorHandler
import app.livestream.epoxy.findListener
import app.location.ResultCallback
import app.player.ui.PlaylistAdapter
import app.playlist.api.MusicRepository
import app.playqueue.KeyEntry
import app.playqueue.ListItem
import app.playqueue.PlayTrackQueue
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import track.Track

/**
 * All favourite tracks, loaded on every resume: a tap plays the list from that track, the more
 * button opens the track's menu (add to a playlist, open the album, remove from favourites).
 */
class TrackListFragment : Fragment(), MenuListener, TrackDialog.TrackDialogListener {

    interface TrackListener {
        fun onPlayTrack(queue: PlayTrackQueue, track: Track)
        fun onAddToPlaylist(track: Track)
        fun onOpenAlbum(track: Track)
    }

    private var listener: TrackListener? = null
    private lateinit var repository: MusicRepository
    private lateinit var list: RecyclerView
    /**
     * The tracks last loaded, kept apart from the adapter's items so the play queue gets only
     * tracks, without the label row.
     */
    private var tracks: ArrayList<Track> = ArrayList()

    /**
     * Shared by onResume, the favourite update and the error retry, so every load ends in the same
     * rebuild.
     */
    private val tracksCallback = object : ResultCallback<ArrayList<Track>> {
        override fun onSuccess(result: ArrayList<Track>) {
            tracks = result
            val items = ArrayList<ListItem>()
            items.add(KeyEntry(getString(R.string.label_tracks)))
            items.addAll(result)
            // A fresh adapter replaces the old one on each load: the label row comes first, then
            // the result's tracks in their order.
            list.adapter = PlaylistAdapter(requireContext(), items, this@TrackListFragment, true, false)
        }

        override fun onFailure(throwable: Throwable) {
            val activity = activity ?: return
            // With no activity attached the failure is dropped; otherwise the error handler gets a
            // retry that reloads into this same callback.
            ErrorHandler.showErrorOrFallback(activity, throwable, Runnable { repository.loadTracks(this) })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is found here and cleared on detach, so the listener calls below do nothing
        // while the fragment is detached.
        listener = findListener(context, TrackListener::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_audio_list, container, false)
        list = view.findViewById(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The repository is made with each new view, before onResume first loads through it.
        repository = ArchiveFactory.createComponent(null)
        return view
    }

    override fun onResume() {
        super.onResume()
        repository.loadTracks(tracksCallback)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the load in onResume, so each time the fragment comes back a new load
        // starts.
        repository.clear()
    }

    override fun onTrackClick(view: View, track: Track) {
        // The queue gets the whole loaded list, together with the tapped track.
        listener?.onPlayTrack(PlayTrackQueue(tracks), track)
    }

    override fun onTrackSelected(track: Track) {
        // A menu already shown under the tag "menu" blocks a second one, for example from a quick
        // double tap.
        if (childFragmentManager.findFragmentByTag("menu") != null) return
        val dialog = TrackDialog()
        dialog.arguments = Bundle().apply {
            // The dialog reads the jacket path and the track from these two argument keys.
            putString("KEY_THUMBNAIL_PATH", track.thumbnailPath)
            putParcelable("KEY_PLAYLIST", track)
        }
        dialog.show(childFragmentManager, "menu")
    }

    /**
     * Cancelling the menu needs no action here.
     */
    override fun onCancel() {}

    override fun onAddToPlaylist(track: Track) {
        listener?.onAddToPlaylist(track)
    }

    override fun onGoToAlbum(track: Track) {
        listener?.onOpenAlbum(track)
    }

    override fun onFavorite(track: Track) {
        repository.setTrackFavorite(object : ResultCallback<EmptyResponse> {
            override fun onSuccess(result: EmptyResponse) {
                // Once the repository accepts the change, the list is loaded again so it shows the
                // new favourite state.
                repository.loadTracks(tracksCallback)
            }

            override fun onFailure(throwable: Throwable) {
                // An update failure takes the load's error path, whose retry reloads the tracks
                // rather than repeating the update.
                tracksCallback.onFailure(throwable)
            }
        }, track)
    }
}
