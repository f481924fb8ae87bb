/*
 * Shows one album's detail: a thumbnail, title and description header above a child
 * PlaylistListFragment holding its tracks. The album comes from the "KEY_PLAYLIST" argument. Each
 * resume sends a repository request with its id, and each pause clears the repository. A
 * successful result replaces playlist with the returned album info, swaps a fresh track list
 * fragment into the container and fills the header. A failure goes to ErrorHandler with an
 * ActionRunnable built from this fragment and the listener.
 */
package app.playlist2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.databinding.RefineDialogBinding
import app.error.dialog.ErrorHandler
import app.location.ResultCallback
import app.player.PlaylistListFragment
import app.player.ui2.ActionRunnable
import app.playlist.api.MusicRepository
import album.model.Album
import album.model.AlbumDetail
import di.DependencyModule
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * Simple to show detail of the playlist.
 */
class PlaylistFavoriteAlbumDetailFragment : Fragment() {

    /**
     * The binding is built by hand in onCreateView once every required child view is found.
     */
    private lateinit var binding: RefineDialogBinding
    lateinit var playerRepository: MusicRepository
    /**
     * This starts as the argument album and is replaced by albumInfo after each successful load.
     */
    var playlist: Album? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_playlist_favorite_album_detail, container, false)
        // 必須ビューを順に探し、見つからなければその ID を例外に含める
        var id = R.id.container
        val containerLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.container)
        if (containerLayout != null) {
            id = R.id.description
            val description = ViewBindings.findChildViewById<TextView>(view, R.id.description)
            if (description != null) {
                id = R.id.space
                val space = ViewBindings.findChildViewById<Space>(view, R.id.space)
                if (space != null) {
                    id = R.id.thumbnail
                    val thumbnail = ViewBindings.findChildViewById<AssetImageView>(view, R.id.thumbnail)
                    if (thumbnail != null) {
                        id = com.unity3d.player.R.id.title
                        val title = ViewBindings.findChildViewById<TextView>(view, com.unity3d.player.R.id.title)
                        if (title != null) {
                            id = R.id.track_info
                            val trackInfo = ViewBindings.findChildViewById<FrameLayout>(view, R.id.track_info)
                            if (trackInfo != null) {
                                // The root must be a RelativeLayout, and the cast throws
                                // otherwise.
                                binding = RefineDialogBinding(
                                    view as RelativeLayout,
                                    containerLayout,
                                    description,
                                    space,
                                    thumbnail,
                                    title,
                                    trackInfo
                                )
                                val context: Context = requireActivity().application
                                val appContext = context as MainApplication
                                val component = appContext.applicationComponent
                                playerRepository = ArchiveFactory.createComponent((component as DependencyModule).networkUtils)
                                // A missing argument leaves playlist null, and onResume then sends
                                // no request.
                                playlist = requireArguments().getParcelable("KEY_PLAYLIST")

                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup above returned null, and id then names the first
        // missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * The listener is typed Any?, so onSuccess casts to AlbumDetail and fails with
     * ClassCastException on anything else.
     */
    private val playerListener = object: ResultCallback<Any?> {
        override fun onSuccess(data: Any?) {
            val playlist1 = data as AlbumDetail
            playlist = playlist1.albumInfo
            // 楽曲リストを設定
            val fm = childFragmentManager
            val ft = fm.beginTransaction()
            val bundle = Bundle()
            bundle.putParcelableArrayList("KEY_PLAYLIST", playlist1.tracks)
            // The child track list is told not to show thumbnails.
            bundle.putBoolean("KEY_IS_NEED_THUMBNAIL", false)
            val fragment = PlaylistListFragment()
            fragment.arguments = bundle
            // replace, not add, means a result after every resume swaps out the previous child
            // fragment instead of stacking a new one.
            ft.replace(R.id.container, fragment, null)
            ft.commit()

            // プレイリスト名などを設定
            val playlist = playlist!!
            // The thumbnail path is taken from the album's name field.
            binding.thumbnail.imagePath = playlist.name
            binding.title.text = playlist.title
            binding.description.text = playlist.description
        }

        override fun onFailure(throwable: Throwable) {
            // With no activity attached, the error is dropped without a dialog.
            activity ?: return
            ErrorHandler.showErrorOrFallback(
                requireActivity(),
                throwable,
                ActionRunnable(
                    2,
                    this@PlaylistFavoriteAlbumDetailFragment,
                    this
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // プレイリストの楽曲一覧を取得
        val playlist1 = playlist
        if(playlist1 != null){
            // The album's detail is requested through removePlaylist with the album id, and the
            // answer arrives in playerListener.
            playerRepository.removePlaylist(playerListener, playlist1.id)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing on pause pairs with the request made in onResume.
        playerRepository.clear()
    }
}
