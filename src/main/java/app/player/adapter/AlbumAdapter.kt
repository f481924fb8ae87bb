/*
 * Lists albums for the player by reusing TrackListAdapter's binding and swapping in a selectable
 * album row. Album rows are created as SelectableAlbumViewHolder from R.layout.row_album. After
 * the base class binds a row, onBindViewHolder recolors its title by the album's isSelecting flag.
 */
package app.player.adapter

import album.model.Album
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.player.viewholder.AlbumRowHolder as AlbumViewHolder
import app.player.holder.SelectableAlbumViewHolder
import app.player.ui.TrackListAdapter
import app.dialog.AlbumSelectionListener
import app.playqueue.ListItem
import track.TrackAlbumInfo as AlbumSource
import jp.co.zenvanex.skycompass.R

/**
 * プレーヤーのアルバム一覧のRecyclerViewアダプタ
 */
class AlbumAdapter (
    context: Context,
    items: ArrayList<ListItem>,
    listener: AlbumSelectionListener,
) : TrackListAdapter(context, items, listener) {
    var albumSource: AlbumSource? = null
    override fun createAlbumViewHolder(
        viewGroup: ViewGroup,
        inflater: LayoutInflater,
        spanCount: Int,
    ): AlbumViewHolder {
        val view = inflater.inflate(R.layout.row_album, viewGroup, false)
        return SelectableAlbumViewHolder(spanCount, view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)
        // Only holders built by createAlbumViewHolder reach this branch, so the item at that
        // position must be an Album; the title uses text_white_link while selecting and text_white
        // otherwise.
        if (viewHolder is SelectableAlbumViewHolder) {
            val album = items[viewHolder.getAdapterPosition()] as Album
            val vh = viewHolder as AlbumViewHolder
            vh.title.setTextColor(ContextCompat.getColor(context, if (album.isSelecting) R.color.text_white_link else R.color.text_white))
        }
    }
}
