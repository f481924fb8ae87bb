/*
 * Shows album groups in a two-span grid and keeps them in step with a repository. onCreateView
 * must run first, because it sets the binding that the grid helpers read, builds the repository
 * and restores saved groups. Each resume starts a fetch whose callback either swaps in a new
 * adapter or shows an error, and each pause clears the repository. Between attach and detach,
 * favourite events edit the held groups in place, and album clicks go to a listener found for the
 * host context.
 */
package ui.album

import app.player.ui.TrackListAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.FavoriteEventBus
import app.location.ResultCallback
import app.databinding.AudioListBinding
import di.DependencyModule
import app.player.ui2.DispatchRunnable
import app.error.dialog.ErrorHandler
import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import app.livestream.epoxy.findListener
import album.model.Album
import album.model.AlbumGroups
import app.playlist.api.MusicRepository
import app.dialog.AlbumSelectionListener

open class AlbumListFragment : Fragment(), AlbumSelectionListener {
    lateinit var binding: AudioListBinding
    lateinit var mPlayerRepository: MusicRepository
    private var showUneditable = false
    private var albumClickListener: AlbumClickListener? = null
    /**
     * Last groups shown; they are saved across recreation and toggled in place by
     * FavoriteAlbumConsumer.
     */
    var albumData: AlbumGroups? = null
    val responseCallback = object : ResultCallback<Any> {
        override fun onFailure(throwable: Throwable) {
            showError(throwable)
        }

        override fun onSuccess(response: Any) {
            // The cast throws ClassCastException if the repository delivers anything but
            // AlbumGroups.
            updateAlbums(response as AlbumGroups)
        }
    }
    private var subscription: Disposable? = null

    open fun updateAlbums(response: AlbumGroups) {
        // Nothing is done while the fragment has no context, so a late result is dropped.
        context?.let {
            // Update UI only if data has changed to reduce redundant update.
            if (albumData == null || binding.listAlias.adapter == null || albumData != response) {
                albumData = response
                val adapter = createAdapter(response)
                binding.listAlias.adapter = adapter
            }
        }
    }

    override fun onAlbumClick(view: View, album: Album) {
        // Throws if a click comes after onDetach has cleared the listener.
        albumClickListener!!.onAlbumClick(view, album)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        albumClickListener = findListener(context, AlbumClickListener::class.java)
        // Only Album events reach the consumer; the handle is kept so onDetach can dispose it.
        subscription = FavoriteEventBus.subject.hide().ofType(Album::class.java).subscribe(FavoriteAlbumConsumer(this))
    }

    override fun onDetach() {
        super.onDetach()
        albumClickListener = null
        subscription?.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AudioListBinding.inflate(inflater, container)

        mPlayerRepository = ArchiveFactory
            .createComponent(((requireActivity().application as MainApplication).applicationComponent as DependencyModule).networkUtils)
        // requireArguments throws if the fragment was created without an arguments bundle.
        showUneditable = requireArguments().getBoolean(KEY_IS_SHOW_UNEDITABLE)

        savedInstanceState?.let {
            // Restored groups let the list show content before the fetch started in onResume
            // returns.
            albumData = savedInstanceState.getParcelable(KEY_DATA)
        }

        // Two spans per row; AlbumSpanSizeLookup widens view type 1 to both.
        val layoutManager = GridLayoutManager(context, 2).also {
            it.spanSizeLookup = AlbumSpanSizeLookup(this)
        }
        binding.listAlias.layoutManager = layoutManager

        val itemDecoration = AlbumItemDecoration(this, requireContext())
        binding.listAlias.addItemDecoration(itemDecoration)

        // With nothing restored, the adapter is first set by updateAlbums once the fetch succeeds.
        albumData?.run {
            if (binding.listAlias.adapter == null) {
                val adapter = createAdapter(this)
                binding.listAlias.adapter = adapter
            }
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Each pause clears the repository, matching the fetch started on each resume.
        mPlayerRepository.clear()
    }

    override fun onResume() {
        super.onResume()
        mPlayerRepository.fetchAlbums(responseCallback, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_DATA, albumData)
    }

    open fun createAdapter(albums: AlbumGroups?): TrackListAdapter {
        val context = requireContext()
        // albums!! throws on null, so callers must pass loaded groups.
        return TrackListAdapter(
            context,
            TrackListAdapter.buildItems(context, albums!!, showUneditable),
            this
        )
    }

    interface AlbumClickListener {
        fun onAlbumClick(view: View, album: Album)
    }

    companion object {
        private const val INITIAL_VALUE = 0
        private const val KEY_IS_SHOW_UNEDITABLE = "KEY_IS_SHOW_UNEDITABLE"
        private const val KEY_DATA = "KEY_DATA"
    }

    open fun showError(throwable: Throwable?) {
        activity?.let {
            // Nothing is shown while detached from an activity; a null throwable throws at the !!.
            ErrorHandler.showErrorOrFallback(
                    it,
                    throwable!!,
                    DispatchRunnable(this, 2)
            )
        }
    }
}
