/*
 * Shows albums grouped under section titles, with view type 1 for titles and 2 for album rows.
 * buildItems turns AlbumGroups into the flat list the adapter displays. It goes through the
 * limited, sound track and special groups in that order, adding a title entry and then the albums
 * that filterAvailable keeps, and skips any group left empty. Tapping an album row passes the
 * clicked view and its Album to the AlbumSelectionListener.
 */
package app.player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.player.viewholder.AlbumRowHolder
import app.player.viewholder.SectionRowHolder
import app.playqueue.MediaEntry
import app.playqueue.ListItem
import app.playqueue.KeyEntry
import app.types.AppUtils
import album.model.Album
import album.model.AlbumGroups
import app.dialog.AlbumSelectionListener
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

open class TrackListAdapter( val context:Context ,val items:ArrayList<ListItem> ,private val listener:AlbumSelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Computed once when the adapter is made and passed to every album holder as its width.
     */
    private val spanCount: Int = with(AppUtils) { context.calcAlbumItemWidth4() }

    final override fun getItemCount(): Int {
        return items.size
    }

    final override fun getItemViewType(position: Int): Int {
        var viewType = 0
        // Negative positions map to -1, for which onCreateViewHolder has no holder.
        if (position < 0) {
            viewType = -1
        } else {
            viewType = items[position].viewType
        }

        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder ,position: Int) {
        if (holder is SectionRowHolder) {
            val data = items[holder.bindingAdapterPosition] as KeyEntry
            val titleView = holder.view.findViewById<View>(R.id.sectionTitle) as CustomFontTextView
            titleView.setText(data.key)
        } else if (holder is AlbumRowHolder){
            holder.bind(items[holder.bindingAdapterPosition] as MediaEntry)
            // The position is looked up when the row is clicked rather than when it was bound, so
            // the album matches the list at click time.
            holder.itemView.setOnClickListener {listener.onAlbumClick(it ,items[holder.bindingAdapterPosition] as Album)  }
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup ,viewType: Int): RecyclerView.ViewHolder{
        var holder: RecyclerView.ViewHolder? = null
        // Only types 2 and 1 get a holder; any other type throws.
        if (viewType == 2) {
            return createAlbumViewHolder(parent ,inflater ,spanCount)
        } else if (viewType == 1) {
            holder = SectionRowHolder(inflater.inflate(R.layout.row_player_section ,parent ,false))
        }
        return holder!!
    }

    companion object {
        @JvmStatic
        fun filterAvailable(albums: List<Album> ?, hasAccess: Boolean): ArrayList<Album> {
            if (albums == null) {
                return ArrayList<Album>()
            }
            val result = ArrayList<Album>()
            for (album in albums) {
                if (!hasAccess && !album.isEditable()) continue
                result.add(Album(album))
            }
            return result
        }

        @JvmStatic
        fun buildItems(context: Context ?, groups: AlbumGroups ?, hasAccess: Boolean): ArrayList<ListItem> {
            if (groups == null) return ArrayList<ListItem>()
            val items:ArrayList<ListItem> = ArrayList<ListItem>()
            val limited: ArrayList<Album> = TrackListAdapter.filterAvailable(groups.limited ,hasAccess)
            if (limited.size > 0) {
                items.add(KeyEntry(context!!.getString(R.string.label_limited)))
                items.addAll(limited)
            }

            val soundTracks: ArrayList<Album> = TrackListAdapter.filterAvailable(groups.soundTracks ,hasAccess)
            if (soundTracks.size > 0) {
                items.add(KeyEntry(context!!.getString(R.string.label_game_music)))
                items.addAll(soundTracks)
            }

            val special: ArrayList<Album> = TrackListAdapter.filterAvailable(groups.special ,hasAccess)
            if (special.size > 0) {
                items.add(KeyEntry(context!!.getString(R.string.label_spacial)))
                items.addAll(special)
            }

            return items
        }
    }

    /**
     * Open so a subclass can inflate a different album row; onCreateViewHolder calls it for every
     * view type 2.
     */
    open fun createAlbumViewHolder(parent: ViewGroup ,inflater: LayoutInflater ,width: Int): AlbumRowHolder {
        val binding: AlbumRowHolder
        val views = inflater.inflate(R.layout.row_album, parent, false)
        binding = AlbumRowHolder(width ,views)
        return binding
    }

}
