/*
 * Lists playlists in the player with a create-playlist row in front. The constructor builds its
 * own playlists list: an IndexEntry(0) followed by a new PlayList made from each given one. Each
 * playlist therefore sits one position after its index in the constructor list. onCreateViewHolder
 * maps view type 0 to the add row and 4 to a playlist row, and binding forwards taps to the
 * Listener.
 */
package app.player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playlist.PlayList
import app.playqueue.IndexEntry
import app.playqueue.ListItem
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView

/**
 * プレーヤーのプレイリスト一覧のRecyclerViewアダプタ
 */
open class PlaylistAdapter(
    val context: Context,
    playLists: ArrayList<PlayList>,
    val listener: PlaylistAdapter.Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater
    /**
     * The list the adapter actually shows; the constructor argument is only read in init.
     */
    val playlists: ArrayList<ListItem> = ArrayList()

    final override fun getItemCount(): Int {
        return playlists.size
    }

    /**
     * Out-of-range positions give -1, which onCreateViewHolder rejects with an
     * IllegalStateException.
     */
    final override fun getItemViewType(i: Int): Int {
        if (i >= 0 && playlists.size > i) {
            return playlists[i].viewType
        }
        return -1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder is AddPlaylistViewHolder) {
            viewHolder.itemView.setOnClickListener { listener.onAddPlaylistClick() }
        } else if (viewHolder is PlaylistViewHolder) {
            // Read at the holder's current adapter position; the cast requires every row that is
            // not the add row to be a PlayList.
            val playList = playlists[viewHolder.getAdapterPosition()] as PlayList
            viewHolder.title.text = playList.title
            viewHolder.description.text = playList.description.toString()
            viewHolder.thumbnails.setThumbnails(playList.thumbnails)
            viewHolder.itemView.setOnClickListener { v: View -> listener.onPlaylistClick(v, playList) }
        }
    }

    final override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            // プレイリスト新規作成
            0 -> {
                val view = inflater.inflate(R.layout.row_add_playlist, viewGroup, false)
                AddPlaylistViewHolder(view)
            }

            // プレイリスト
            4 -> {
                val view = inflater.inflate(R.layout.row_player_playlist, viewGroup, false)
                PlaylistViewHolder(view)
            }

            else -> {
                throw IllegalStateException("viewTypeが不正です。")
            }
        }
    }

    /**
     * Its only bound behavior is the click that calls onAddPlaylistClick.
     */
    class AddPlaylistViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    inner class PlaylistViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val thumbnails: PlaylistThumbnailsView
        @JvmField
        val title: TextView

        @JvmField
        val description: TextView

        init {
            thumbnails = view.findViewById(R.id.thumbnails)
            title = view.findViewById(com.unity3d.player.R.id.title)
            description = view.findViewById(R.id.description)
        }
    }

    interface Listener {
        fun onPlaylistClick(view: View, item: PlayList?)

        fun onAddPlaylistClick()
    }

    /**
     * @param context コンテキスト
     * @param listener リスナー
     */
    init {
        // Added first so the add row stays at position 0, above every playlist.
        playlists.add(IndexEntry(0))
        for (obj in playLists) {
            playlists.add(PlayList(obj))
        }
        inflater = LayoutInflater.from(context)
    }
}
