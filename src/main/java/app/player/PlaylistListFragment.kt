/*
 * Shows a vertical list of the tracks passed under "KEY_PLAYLIST" and keeps it fed from an
 * Observable of tracks supplied by the host. onAttach takes the click target and, when the host
 * implements TrackMoveListener, the observable. onCreateView builds the adapter and subscribes;
 * onPause disposes the subscription and onResume subscribes again with the stored binding. Row
 * clicks go to the host's TrackClickListener. A missing or empty list hides the RecyclerView and
 * shows the root view instead.
 */
package app.player

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.ListFragmentBinding
import app.livestream.epoxy.findListener
import app.location.ResultConsumer
import listener.TrackClickListener
import listeners.TrackListListener
import listener.TrackMoveListener
import track.Track
import adapters.TrackListAdapter as TrackAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import ui.decor.DividerItemDecoration

/**
 * プレイリストリスト.
 */
class PlaylistListFragment : Fragment(), TrackListListener {
    companion object {
        /** デフォルト値. */
        const val DEFAULT_VALUE = 0
    }

    /** クリック通知先. */
    private lateinit var presenter: TrackClickListener

    /** プレイリストの [Observable]. */
    private var playlistObservable: Observable<List<Track>>? = null

    /** 購読. */
    private var subscription: Disposable? = null

    /** 購読先のバインディング. */
    private var listBinding: ListFragmentBinding? = null

    /**
     * presenter is set in onAttach, so clicks require the fragment to have been attached.
     */
    override fun onItemClick(view: View, playlistModel: Track) {
        presenter.onTrackClick(view, playlistModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = findListener(context, TrackClickListener::class.java)
        // If the host does not implement TrackMoveListener, playlistObservable stays null, and the
        // subscribe below needs it for any non-empty list.
        if (context is TrackMoveListener) {
            playlistObservable = context.observeTracks()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ListFragmentBinding.inflateFavoriteTrack(inflater, container)
        // Arguments are required; a fragment created without them throws here.
        val playlist = arguments!!.getParcelableArrayList<Track>("KEY_PLAYLIST")

        // With DEFAULT_VALUE 0, at least one track is needed to show the list.
        if (playlist != null && playlist.size > DEFAULT_VALUE) {
            (binding.thirdView as RecyclerView).layoutManager = LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
            )
            val playlistItems = Track.copyList(playlist)
            val isNeedThumbnail = arguments!!.getBoolean("KEY_IS_NEED_THUMBNAIL")
            val trackItems = ArrayList<Track>()
            if (playlistItems.size > 0) {
                trackItems.addAll(Track.copyList(playlistItems))
            }
            val adapter = TrackAdapter(context!!, Track.toListItems(trackItems), this, isNeedThumbnail)
            (binding.thirdView as RecyclerView).adapter = adapter
            (binding.thirdView as RecyclerView).addItemDecoration(DividerItemDecoration(context))
            // With change animations off, rows updated through the subscription redraw without the
            // change animation.
            val itemAnimator = (binding.thirdView as RecyclerView).itemAnimator!! as SimpleItemAnimator
            itemAnimator.supportsChangeAnimations = false
            // Kept only in the non-empty branch, so onResume subscribes again only when a list is
            // shown.
            listBinding = binding
            subscription = playlistObservable!!.subscribe(
                ResultConsumer(binding, 8)
            )
        } else {
            (binding.thirdView as RecyclerView).visibility = View.GONE
            binding.rootView.visibility = View.VISIBLE
        }

        return binding.rootRelativeLayout
    }

    override fun onResume() {
        super.onResume()
        val currentBinding = listBinding
        // Subscribes again only after onPause has disposed the subscription; the first onResume
        // after onCreateView finds it live and skips.
        if (subscription?.isDisposed == true && currentBinding != null) {
            subscription = playlistObservable!!.subscribe(
                ResultConsumer(currentBinding, 8)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The subscription is created in onCreateView and created again in onResume after this
        // dispose.
        subscription?.dispose()
    }
}
