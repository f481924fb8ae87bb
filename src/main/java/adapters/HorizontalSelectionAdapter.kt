/*
 * Shows a horizontal strip of selection slots: each slot is either a Track, with its title,
 * thumbnail and delete button, or an empty slot that shows its 1-based number. Item and thumbnail
 * sizes are worked out once in the constructor from a quarter of the screen width and two
 * dimension resources, then applied to every row on bind. The items list is the caller's ArrayList
 * itself, so changes made by addPlaceholder and replacePlaceholder are seen by the caller too.
 * Callers add at most one PlaceholderItem at a time and then swap it in place for a track.
 */
package adapters

import android.content.Context
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playqueue.ListItem
import app.dialog.ScreenSizes
import track.Track
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveClickHandler
import jp.co.zenvanex.skycompass.widget.AssetImageView

class HorizontalSelectionAdapter(
    context: Context,
    clickListener: OnTrackClickListener,
    items: ArrayList<ListItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val clickListener: OnTrackClickListener = clickListener
    val items: MutableList<ListItem> = items
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val itemWidth: Int
    val extraMargin: Float
    val margin: Float
    val imageSize: Int
    val noSelectionText: String

    /**
     * Builds a new list on every read, keeping only the Track entries in their list order, so
     * placeholders and other entries are left out.
     */
    val tracks: ArrayList<Track>
        get() {
            val tracks = ArrayList<Track>()
            for (item in items) {
                if (item is Track) {
                    tracks.add(item)
                }
            }
            return tracks
        }

    init {
        val screenSize: Size? = ScreenSizes.getScreenSize(context)
        // A quarter of the screen width makes four slots fit across, e.g. a 1080 px wide screen
        // gives 270; if the screen size is unknown the width is 0.
        itemWidth = if (screenSize != null) screenSize.width / 4 else 0
        extraMargin = context.resources.getDimension(R.dimen.margin_xxl)
        margin = context.resources.getDimension(R.dimen.margin_l)
        // The thumbnail is square and fills the slot width less extraMargin on both sides, e.g.
        // 270 - 2 * 40 = 190.
        imageSize = (itemWidth - extraMargin * 2).toInt()
        noSelectionText = context.getString(R.string.no_selection)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions return -1, the same value PlaceholderItem reports.
        return if (position >= 0 && items.size > position) items[position].viewType else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.horizontal_selection_item, parent, false)
        return SelectionViewHolder(view)
    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        val holder = holder1 as SelectionViewHolder
        // Measuring with UNSPECIFIED specs gives the title's natural height before layout, which
        // the row height below depends on.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        holder.titleView.measure(widthSpec, heightSpec)

        // タイトル + サムネイル + マージン
        val itemHeight = (holder.titleView.measuredHeight + imageSize + extraMargin).toInt()
        val layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
        holder.itemView.layoutParams = layoutParams

        // マージン調整
        val deleteButtonMargin = (itemWidth - imageSize) / 2 - margin
        val deleteButton = holder.deleteButton
        deleteButton.x = deleteButtonMargin
        deleteButton.y = margin / 2

        val params = RelativeLayout.LayoutParams(imageSize, imageSize)

        // Reads the item at adapterPosition rather than the position argument.
        val item = items[holder.adapterPosition]
        val titleView = holder.titleView
        val numberView = holder.numberView
        val thumbnailView = holder.thumbnailView
        // Only Track entries get a title, an image and a delete button; any other entry, including
        // PlaceholderItem, is drawn as an empty numbered box.
        if (item is Track) {
            titleView.text = item.title
            val imagePath = item.thumbnailPath
            // An empty or null thumbnail path falls back to a blank icon.
            if (!TextUtils.isEmpty(imagePath)) {
                thumbnailView.imagePath = imagePath
            } else {
                thumbnailView.setImageResource(R.drawable.icon_blank)
            }
            // The handler is given this adapter, the holder and the bound track.
            deleteButton.setOnClickListener(ArchiveClickHandler(this, holder, item, 1))
            thumbnailView.layoutParams = params
            numberView.visibility = View.GONE
            deleteButton.visibility = View.VISIBLE
        } else {
            numberView.visibility = View.VISIBLE
            titleView.text = noSelectionText
            deleteButton.visibility = View.GONE
            // The slot number is the 1-based adapter position, e.g. the third slot shows "3".
            numberView.text = (holder.bindingAdapterPosition + 1).toString()
            thumbnailView.setImageResource(R.drawable.border_box)
            thumbnailView.layoutParams = params
        }
    }

    fun addPlaceholder() {
        // Returns early if a placeholder already exists, so the list never holds more than one.
        val index = items.indexOfFirst { item -> item is PlaceholderItem }
        if (index != -1) return

        val placeholder = PlaceholderItem()
        items.add(placeholder)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Does nothing when there is no placeholder; the cast throws if track is not a ListItem. The
     * list size stays the same, so notifyItemChanged is used instead of remove or insert
     * notifications.
     */
    fun replacePlaceholder(track: Any) {
        val index = items.indexOfFirst { item -> item is PlaceholderItem }
        if (index < 0) return

        items.removeAt(index)
        items.add(index, track as ListItem)
        notifyItemChanged(index)
    }

    class PlaceholderItem : ListItem {
        override fun getViewType(): Int {
            return -1
        }
    }

    interface OnTrackClickListener {
        fun onItemClick(view: View, position: Int, track: Track)
    }

    /**
     * Looks up the row's child views once when the holder is created, so each bind reuses them.
     */
    class SelectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val container = view.findViewById<View>(R.id.container) as RelativeLayout
        }

        val titleView: TextView = view.findViewById(com.unity3d.player.R.id.title)
        val thumbnailView: AssetImageView = view.findViewById(R.id.thumbnail)
        val numberView: TextView = view.findViewById(R.id.select_choice_no)
        val deleteButton: ImageButton = view.findViewById(R.id.delete_button)
    }
}
