/*
 * Shows the user's favourites in a two-column grid, loading them from a MusicRepository on every
 * resume and clearing the repository on pause. Loaded Favorites are kept in data, saved to the
 * instance state under "KEY_DATA" and restored in onCreateView, so the grid can be rebuilt before
 * the next load returns. Clicks from the FavoriteAdapter are passed on to a FavoriteTracksListener
 * resolved from the host at attach time. Subclasses can change the adapter, error display and
 * post-load hook through the open methods.
 */
package app.playlist2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.AudioListBinding
import app.error.dialog.ErrorHandler
import app.livestream.epoxy.findListener
import app.player.adapter.FavoriteAdapter
import app.playlist.api.MusicRepository
import app.location.ResultCallback
import album.model.Album
import retry.ActivityRetryTask
import favorite.Favorites
import track.Track
import di.DependencyModule
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.archive.ArchiveFactory

/**
 * Simple to show My Playlist in Favorite Tracks.
 */
open class FavoriteTracksFragment : Fragment(), FavoriteAdapter.Listener {

    lateinit var binding: AudioListBinding
    lateinit var playerRepository: MusicRepository
    /**
     * This holds the last loaded or restored favourites and stays null until then. The click
     * handlers assert it is non-null.
     */
    private var data: Favorites? = null
    private var listener: FavoriteTracksListener? = null
    /**
     * Repository results arrive here and are routed to processSuccess or processFailure.
     */
    private val dataListener: ResultCallback<Favorites> = object : ResultCallback<Favorites> {
        override fun onSuccess(data: Favorites) {
            processSuccess(data)
        }

        override fun onFailure(throwable: Throwable) {
            processFailure(throwable)
        }
    }
    /**
     * This holds the decoration currently added to the list, so onCreateView can remove it before
     * adding a new one.
     */
    private var itemDecoration: AttractionListAdapter? = null

    interface FavoriteTracksListener {
        fun onPlayTracks(tracks: ArrayList<Track>, selected: Track?)
        fun onAlbumClick(view: View, album: Album)
        fun onTrackFavorite(track: Track)
        fun onTrackRemove(track: Track)
        fun onPlaylistStart()
        fun onPlaylistStop()
    }

    override fun onAlbumClick(view: View, album: Album) {
        listener!!.onAlbumClick(view, album)
    }

    /**
     * Playback receives the full favourites list plus the tapped track as the selection.
     */
    override fun onTrackClick(view: View, track: Track) {
        // 全てのトラックを取得
        val tracks: ArrayList<Track> = data!!.favoriteTracks
        listener!!.onPlayTracks(tracks, track)
    }

    /**
     * "See all tracks" is forwarded as onPlaylistStart, and "see all albums" below as
     * onPlaylistStop.
     */
    override fun onSeeAllTracks() {
        listener!!.onPlaylistStart()
    }

    override fun onSeeAllAlbums() {
        listener!!.onPlaylistStop()
    }

    /**
     * A long click does the same as a tap and starts playback from that track.
     */
    override fun onTrackLongClick(view: View, track: Track) {
        val tracks: ArrayList<Track> = data!!.favoriteTracks
        listener!!.onPlayTracks(tracks, track)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the attaching context implements the interface. Otherwise
        // it stays null, and any click would throw.
        if (context is FavoriteTracksListener) {
            listener = findListener(context, FavoriteTracksListener::class.java)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AudioListBinding.inflate(inflater, container)
        val application = requireActivity().application
        // The repository is built from the application component's networkUtils, which requires
        // the application to be MainApplication.
        playerRepository = ArchiveFactory.createComponent(
            ((application as MainApplication)
                .applicationComponent as DependencyModule).networkUtils
        )
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable("KEY_DATA")
        }
        val layoutManager = GridLayoutManager(context, 2)
        // Span sizes are read from the current adapter through this fragment's binding.
        layoutManager.spanSizeLookup = FavoriteTracksSpanSizeLookup(this)
        binding.list.layoutManager = layoutManager
        if (itemDecoration != null) {
            binding.list.removeItemDecoration(itemDecoration!!)
        }
        itemDecoration = AttractionListAdapter(this, requireContext())
        binding.list.addItemDecoration(itemDecoration!!)
        
        // Restored data gives an immediate adapter, and the reload in onResume may replace it
        // later.
        if (data != null && binding.list.adapter == null) {
            binding.list.adapter = createAdapter(data!!)
        }
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
    }

    final override fun onDetach() {
        super.onDetach()
        // Clearing the listener on detach stops clicks from reaching a host the fragment has left.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // 楽曲リストを取得
        playerRepository.loadFavorites(dataListener)
    }

    override fun onPause() {
        super.onPause()
        // The repository is cleared on pause to pair with the load started in onResume.
        playerRepository.clear()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("KEY_DATA", data)
    }

    private fun processSuccess(data: Favorites) {
        // Without a context the result is neither shown nor stored, but onDataLoaded still runs.
        if (context != null) {
            // 楽曲に変化がある場合のみ更新
            if (binding.list.adapter == null || data != this.data) {
                binding.list.adapter = createAdapter(data)
            }
            this.data = data
        }
        onDataLoaded()
    }

    private fun processFailure(throwable: Throwable) {
        showError(throwable)
    }

    open fun createAdapter(data: Favorites?): FavoriteAdapter {
        val context = requireContext()
        return FavoriteAdapter(
            context,
            FavoriteAdapter.buildItems(context, data!!),
            this
        )
    }

    open fun showError(error: Throwable?) {
        activity ?: return
        // The retry task is built with this fragment and the code 24, and the error handler
        // decides whether to offer it.
        val task = ActivityRetryTask(
            this@FavoriteTracksFragment,
            24
        )

        ErrorHandler.showErrorOrFallback(requireActivity(), error!!, task)
    }

    /** Loads the favourites again (the retry of a failed load). */
    fun reload() {
        playerRepository.loadFavorites(dataListener)
    }

    /**
     * This hook runs after every successful load and does nothing unless overridden.
     */
    open fun onDataLoaded() {
        // Empty body.
    }
}
