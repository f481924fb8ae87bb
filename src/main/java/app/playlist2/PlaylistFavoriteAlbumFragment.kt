/*
 * Shows the albums passed in the "KEY_ALBUMS" argument as a two-column grid, or an empty-state
 * view when the list is missing or empty. Album clicks come in through AlbumSelectionListener and
 * go on to an AlbumClickListener found in the host at attach time. The adapter's view type drives
 * the layout: type 1 items take the full row, others take one column. The decoration uses the same
 * type to find section ends and each item's column.
 */
package app.playlist2

import app.playqueue.ListItem
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dialog.AlbumGridDecoration
import app.livestream.epoxy.findListener
import app.player.ui.TrackListAdapter
import album.model.Album
import jp.co.zenvanex.skycompass.R
import app.dialog.AlbumSelectionListener

open class PlaylistFavoriteAlbumFragment : Fragment(), AlbumSelectionListener {

    /**
     * This is set in onAttach and cleared in onDetach, so a click while it is null throws.
     */
    private var listener: AlbumClickListener? = null

    interface AlbumClickListener {
        fun onAlbumClick(view: View, album: Album)
    }

    final override fun onAlbumClick(view: View, album: Album) {
        listener!!.onAlbumClick(view, album)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context, AlbumClickListener::class.java)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_playlist_favorite_album, container, false)
        // 必須ビューを順に探し、見つからなければその ID を例外に含める
        var id = R.id.empty
        val emptyView = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.empty)
        if (emptyView != null) {
            id = com.unity3d.player.R.id.image
            if (ViewBindings.findChildViewById<ImageView>(view, com.unity3d.player.R.id.image) != null) {
                id = com.unity3d.player.R.id.message
                if (ViewBindings.findChildViewById<TextView>(view, com.unity3d.player.R.id.message) != null) {
                    id = R.id.recycler_view
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                    if (recyclerView != null) {
                        val layout = view as RelativeLayout
                        // アルバムを設定
                        val albums = arguments!!.getParcelableArrayList<Album>("KEY_ALBUMS")
                        // A null and an empty list both fall through to the empty-state branch.
                        if (!albums.isNullOrEmpty() && albums.size > 0) {
                            val context1 = context
                            val list = ArrayList<ListItem>()
                            if (albums.size > 0) {
                                list.addAll(albums)
                            }
                            // Albums are added as ListItem entries, and this fragment receives the
                            // adapter's album clicks.
                            val albumAdapter: RecyclerView.Adapter<*> = TrackListAdapter(context1!!, list, this)
                            val layoutManager = androidx.recyclerview.widget.GridLayoutManager(
                                context,
                                2
                            )
                            layoutManager.spanSizeLookup = AlbumSpanSizeLookup(albumAdapter)
                            recyclerView.layoutManager = layoutManager
                            recyclerView.adapter = albumAdapter
                            recyclerView.addItemDecoration(
                                AlbumItemDecoration(
                                    context,
                                    albumAdapter
                                )
                            )
                        } else { // リストが無い場合
                            // With no albums, the list is hidden and the empty view is shown in
                            // its place.
                            recyclerView.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                        }
                        return layout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    final override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * 2列 Grid に対応
     */
    private class AlbumSpanSizeLookup(private val adapter: RecyclerView.Adapter<*>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // A type 1 item spans both columns, and any other item takes one.
            return if (adapter.getItemViewType(position) == 1) 2 else 1
        }
    }

    /**
     *  GridLayoutManager 用ItemDecoration
     */
    private class AlbumItemDecoration(context: Context?, private val adapter: RecyclerView.Adapter<*>?) : AlbumGridDecoration(context!!) {
        override fun isFullSpanItem(position: Int): Boolean {
            return adapter!!.getItemViewType(position) == 1
        }

        override fun isSectionEnd(position: Int): Boolean {
            return adapter!!.getItemViewType(position) == 1
        }

        /**
         * The loop scans back to the nearest type 1 item, sets i to the index after it (0 if there
         * is none) and returns (position - i) % 2. With a header at 0, position 3 gives (3-1)%2 =
         * 0 and position 4 gives 1. A type 1 item gives (n-(n+1))%2 = -1.
         */
        override fun getColumnIndex(position: Int): Int {
            var i = 0
            var n = position
            while (-1 < n) {
                if (adapter!!.getItemViewType(n) != 1) {
                    n--
                    continue
                }
                i = n + 1
                break
            }
            return (position - i) % 2
        }
    }

}
