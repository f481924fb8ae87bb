/*
 * Fills a vertical list with three kinds of row: spacers whose height comes from an IndexEntry,
 * section headers that show a KeyEntry's key, and track rows. Track rows use a thumbnail layout or
 * a numbered layout depending on withThumbnail. The view type from each item picks the holder in
 * onCreateViewHolder, and onBindViewHolder then picks the binding by the holder's class.
 * selectedTracks decides which plus icon each track row shows; callers who change it must rebind
 * the rows for the new icons to appear.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.festival.ClickDispatcher
import app.livestream.epoxy.ViewActionClickListener
import app.playqueue.IndexEntry
import app.playqueue.KeyEntry
import app.playqueue.ListItem
import app.player.viewholder.NumberedRowHolder
import app.player.viewholder.ThumbnailRowHolder
import track.Track
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveSwitchTouchListener
import listeners.TrackListListener

open class TrackListAdapter(
    val context: Context,
    items: ArrayList<ListItem>,
    val listener: TrackListListener,
    val withThumbnail: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = items
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Membership is checked with List.contains, so it follows Track's equals.
     */
    var selectedTracks: List<Track> = arrayListOf()
    val showNumbers: Boolean = true

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int) = position.toLong()

    override fun getItemViewType(position: Int) =
        if (position >= 0 && items.size > position) items[position].getViewType()
        else -1

    /**
     * View type 0 creates a spacer, 1 a section and 3 a track row; any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // The spacer is a bare View, and its height is set when it is bound.
                val view = View(context)
                SpacerViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.row_player_section_with_other, parent, false)
                SectionViewHolder(view)
            }
            3 -> {
                if (withThumbnail) {
                    val view = inflater.inflate(R.layout.row_with_thumbnail, parent, false)
                    // getMoreIcon is read when the holder is created, so an override in a subclass
                    // takes effect here.
                    ThumbnailRowHolder(getMoreIcon(), view)
                } else {
                    val view = inflater.inflate(R.layout.row_with_number, parent, false)
                    NumberedRowHolder(view, getMoreIcon(), showNumbers)
                }
            }
            else -> {
                throw IllegalStateException("viewTypeが不正です。")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder) {
            val item = items[holder.adapterPosition] as KeyEntry
            holder.titleView.text = item.key
        } else if (holder is NumberedRowHolder) {
            val track = items[holder.bindingAdapterPosition] as Track
            // Number only the rows that are neither spacers (0) nor sections (1)
            val seq = (0 until holder.bindingAdapterPosition).fold(0) { acc, i->
                val excludeViewType = 0
                acc + (if(getItemViewType(i) == excludeViewType || getItemViewType(i) == 1) 0 else 1)
            }

            holder.bind(track, seq + 1)

            var iconRes: Int
            // Selected tracks get one plus icon and all other tracks get the other; the icon is
            // set on every bind, so a recycled holder does not keep a stale icon.
            if (selectedTracks.contains(track)) iconRes = R.drawable.icon_plus_3
            else iconRes = R.drawable.icon_plus_2
            holder.icon.setImageResource(iconRes)
            // Numbered rows use ViewActionClickListener and thumbnail rows use ClickDispatcher,
            // each with its own code, and both are given this adapter and the holder.
            holder.itemView.setOnClickListener(ViewActionClickListener(7, this, holder))
        } else if (holder is ThumbnailRowHolder) {
            val track = items[holder.bindingAdapterPosition] as Track
            holder.bind(track)

            var iconRes: Int
            if (selectedTracks.contains(track)) iconRes = R.drawable.icon_plus_3
            else iconRes = R.drawable.icon_plus_2
            holder.icon.setImageResource(iconRes)
            holder.itemView.setOnClickListener(ClickDispatcher(8, this, holder))
        } else if (holder is SpacerViewHolder) {
            // Spacer items must be IndexEntry, otherwise the cast throws; the index value is used
            // directly as the row height in pixels, at full width.
            val item = items[holder.bindingAdapterPosition] as IndexEntry
            val size = item.index
            holder.itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size)
        }
    }

    /**
     * Subclasses can override this to put a different icon on track rows.
     */
    open fun getMoreIcon(): Int{
        return R.drawable.icon_more
    }

    internal class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    internal class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.sectionTitle)

        companion object {
            const val VIEW_TYPE_SECTION = 0
        }

        init {
            // The touch listener is attached once, when the holder is created, and stays on the
            // view while it is recycled.
            view.setOnTouchListener(ArchiveSwitchTouchListener(1))
        }
    }
}
