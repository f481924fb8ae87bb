/*
 * Feeds a RecyclerView with a mixed play list of blank spacer rows (view type 0), section titles
 * (1) and track rows (3). Track rows show either a thumbnail or a track number, depending on
 * showThumbnails. Row kinds come from each ListItem's viewType, and binding casts the item to the
 * type its holder expects. setCurrentTrack moves the per-track playing flag from the previous
 * track to the new one and rebinds only those two rows. The adapter-wide playing field drives the
 * equalizer on every numbered row.
 */
package app.player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.livestream.epoxy.DialogActionClickListener
import app.livestream.epoxy.ViewActionClickListener
import compat.ColorResolver
import app.dialog.MenuListener
import app.festival.ClickDispatcher
import track.Track
import app.player.viewholder.HeaderRowHolder
import app.player.viewholder.NumberedRowHolder
import app.player.viewholder.ThumbnailRowHolder
import app.playqueue.IndexEntry
import app.playqueue.MediaEntry
import app.playqueue.ListItem
import app.playqueue.KeyEntry
import jp.co.zenvanex.skycompass.R

open class PlaylistAdapter(private val context: Context, val items: ArrayList<ListItem>, val listener: MenuListener, private val showThumbnails: Boolean, private val showNumbers: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * When false, the equalizer on every numbered row is set to stopping; changing it does not
     * rebind any rows by itself.
     */
    var playing = false
    private var currentTrack: Track? = null
    /**
     * Icon resource handed to both kinds of track row holder; subclasses may override it.
     */
    open val moreIconRes: Int
        get() = R.drawable.icon_more

    /**
     * Clears the old track first, then marks the new one: with the old track at 4 and the new at
     * 7, rows 4 and 7 are rebound. Passing the same track again leaves it marked playing. A track
     * not found in items is still stored as current.
     */
    fun setCurrentTrack(track: Track) {
        if (currentTrack != null) {
            val r = Track.indexOf(items, currentTrack!!)
            if (r >= 0) {
                (items[r] as Track).playing = false
                notifyItemChanged(r)
            }
        }
        val r = Track.indexOf(items, track)
        if (r >= 0) {
            (items[r] as Track).playing = true
            notifyItemChanged(r)
        }
        currentTrack = track
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    final override fun getItemId(position: Int): Long {
        // Ids follow position, so an item moved to another index gets a new id.
        return position.toLong()
    }

    final override fun getItemViewType(position: Int): Int {
        var viewType = -1
        // Out-of-range positions report -1, which onCreateViewHolder rejects with an exception.
        if (position >= 0 && items.size > position) {
            viewType = items[position].viewType
        }
        return viewType
    }

    final override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SectionViewHolder) {
            val item = items[viewHolder.bindingAdapterPosition] as KeyEntry
            viewHolder.titleView.text = item.key
        } else if (viewHolder is NumberedRowHolder) {
            val entry = items[viewHolder.bindingAdapterPosition] as MediaEntry
            // セクション・ヘッダー以外の行を数えて曲番号を求める
            var idx = 0
            // Example: for the list spacer, section, track, track, section, track, the last track
            // counts positions 2 and 3, giving idx 2 and number 3.
            for (index in 0 until viewHolder.bindingAdapterPosition) {
                if (getItemViewType(index) == 0 || getItemViewType(index) == 1) continue
                ++idx
            }
            viewHolder.bind(entry, idx + 1)
            val isPlayable = entry.isPlayable
            val isPlaying = playing
            // Playable rows get the link color and the equalizer; other rows show their number
            // instead.
            val color = ColorResolver.getColor(context, if (isPlayable) R.color.text_white_link else R.color.text_white)
            viewHolder.title.setTextColor(color)
            viewHolder.equalizer.visibility = if (isPlayable) View.VISIBLE else View.GONE
            viewHolder.equalizer.setStopping(!isPlaying)
            viewHolder.numberText.visibility = if (isPlayable) View.GONE else View.VISIBLE
            viewHolder.playButton.setOnClickListener(ViewActionClickListener(6, this, viewHolder))
            viewHolder.itemView.setOnClickListener(ClickDispatcher(6, this, viewHolder))
        } else if (viewHolder is ThumbnailRowHolder) {
            val entry = items[viewHolder.bindingAdapterPosition] as MediaEntry
            viewHolder.bind(entry)
            viewHolder.bindPlayingState(context, entry.isPlayable, playing)
            viewHolder.moreButton.setOnClickListener(DialogActionClickListener(5, viewHolder, this))
            // The position is read at click time; a negative value means the row is no longer
            // bound, so the click is ignored.
            viewHolder.itemView.setOnClickListener { view ->
                val position = viewHolder.bindingAdapterPosition
                if (position < 0) return@setOnClickListener
                listener.onTrackClick(view, items[position] as Track)
            }
        } else if (viewHolder is HeaderRowHolder) {
            val item = items[viewHolder.bindingAdapterPosition] as IndexEntry
            // The IndexEntry's index is used as the spacer height in pixels.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item.index)
            viewHolder.itemView.layoutParams = params
        }
    }

    final override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val headerView = View(context)
                holder = HeaderRowHolder(headerView)
            }
            1 -> {
                val sectionView = inflater.inflate(R.layout.row_player_section, viewGroup, false)
                holder = SectionViewHolder(sectionView)
            }
            // Both track layouts share view type 3, and showThumbnails is fixed per adapter, so
            // one adapter never mixes the two.
            3 -> {
                if (showThumbnails) {
                    val thumbnailView = inflater.inflate(R.layout.row_with_thumbnail, viewGroup, false)
                    holder = ThumbnailRowHolder(moreIconRes, thumbnailView)
                } else {
                    val numberView = inflater.inflate(R.layout.row_with_number, viewGroup, false)
                    val iconRes: Int = moreIconRes
                    holder = NumberedRowHolder(numberView, iconRes, showNumbers)
                }
            }
            else -> throw IllegalStateException("viewType\u304c\u4e0d\u6b63\u3067\u3059\u3002")
        }
        return holder
    }
    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView

        companion object {
            const val DEFAULT_TYPE = 0
        }

        init {
            titleView = view.findViewById(R.id.sectionTitle)
            view.setOnTouchListener(DescriptionFocusTouchListener(0))
        }
    }

}
