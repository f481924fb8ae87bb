/*
 * Adds single-item highlighting to the favorites list. highlight first calls clearHighlight. When
 * sourceType is 1 it then marks the album row holding the track; otherwise it marks the track's
 * own row. It stores that album source or track in highlightedItem so the next clear can find the
 * row again. onBindViewHolder applies the marks after the base binding.
 */
package app.player.adapter

import android.content.Context
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import album.model.Album
import app.player.viewholder.AlbumRowHolder as AlbumViewHolder
import app.player.viewholder.ThumbnailRowHolder
import app.playqueue.ListItem
import track.TrackAlbumInfo as AlbumSource
import track.Track
import jp.co.zenvanex.skycompass.R

class TrackAdapter (
    context: Context,
    items: ArrayList<ListItem>?,
    listener: FavoriteAdapter.Listener,
) : FavoriteAdapter(context, items, listener) {
    var highlightedItem: Parcelable? = null
    var highlighted = false
    fun highlight(track: Track) {
        val items = items ?: return
        clearHighlight()
        var highlight: Parcelable = track
        if (track.sourceType == 1) {
            // アルバムリスト
            val index: Int = Album.indexOfAlbum(items, track.albumSource())
            if (index >= 0) {
                (items[index] as Album).isSelecting = true
                notifyItemChanged(index)
            }
            highlight = track.albumSource()
        } else {
            val index: Int = Track.indexOf(items, track)
            if (index >= 0) {
                (items[index] as Track).isHighlighted = true
                notifyItemChanged(index)
            }
        }
        highlightedItem = highlight
    }

    fun clearHighlight() {
        if (highlightedItem != null) {
            val items = items
            // The stored type decides which row kind to search; anything that is not an
            // AlbumSource is treated as a Track.
            if (highlightedItem is AlbumSource) {
                val index: Int = Album.indexOfAlbum(items, highlightedItem as AlbumSource?)
                if (index >= 0) {
                    (items!![index] as Album).isSelecting = false
                    notifyItemChanged(index)
                }
            } else {
                val index: Int = Track.indexOf(items, highlightedItem as Track?)
                if (index >= 0) {
                    (items!![index] as Track).isHighlighted = false
                    notifyItemChanged(index)
                }
            }
        }
        // Reset even when no row matched, so the next highlight starts with nothing stored.
        highlightedItem = null
    }

    @Override
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)
        val items = items
        val context = context
        if (viewHolder is ThumbnailRowHolder) {
            // Track rows get both the per-track flag and the adapter-wide highlighted flag.
            val track = items!![viewHolder.getAdapterPosition()] as Track
            viewHolder.setHighlight(context, track.isHighlighted, highlighted)
        } else if (viewHolder is AlbumViewHolder) {
            val album = items!![viewHolder.getAdapterPosition()] as Album
            viewHolder.title.setTextColor(ContextCompat.getColor(context, if (album.isSelecting) R.color.text_white_link else R.color.text_white))
        }
    }
}
