/*
 * Shows an editable playlist as a RecyclerView list that mixes spacer rows, section headers and
 * track rows, choosing each row's holder from the view type its entry reports. Binding reads from
 * the caller's items list, which the adapter keeps by reference rather than copying. A track row
 * gets a drag handle whose touch listener starts a drag through the callback's ItemTouchHelper. A
 * section icon click launches the track picker through the callback's launcher. Both paths cast
 * the callback to PlaylistEditActivity, so the adapter only works when that activity is the
 * callback.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.unity3d.player.R

import java.util.ArrayList

import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistSelectActivity
import jp.co.zenvanex.skycompass.widget.AssetImageView

import track.Track as MediaItem
import app.playqueue.ListItem as PlaylistEntry
import app.playqueue.KeyEntry as SectionEntry
import app.playqueue.IndexEntry as SpacerEntry
import playlistholders.EmptyViewHolder
import track.Track

class PlaylistEditAdapter(context: Context, items: ArrayList<PlaylistEntry>, callback: Callback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    @JvmField
    val items: ArrayList<PlaylistEntry>
    @JvmField
    val callback: Callback
    @JvmField
    val inflater: LayoutInflater
    @JvmField
    val context: Context
    @JvmField
    var lastItem: PlaylistEntry? = null

    init {
        this.items = items
        this.callback = callback
        inflater = LayoutInflater.from(context)
        this.context = context
    }

    /**
     * Builds a new list on each read, keeping only entries that are Track instances, in list
     * order; with no tracks it returns an empty list.
     */
    val tracks: ArrayList<Track>
        get() {
            val ret = ArrayList<Track>()
            for (item in items) {
                if (item is Track) {
                    ret.add(item)
                }
            }
            return ret
        }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids are positions, so an entry's id changes whenever it moves to another position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // A negative position yields -1, which onCreateViewHolder rejects by throwing; entries are
        // expected to report 0 for a spacer, 1 for a section and 3 for a track.
        return if (position >= 0) items[position].getViewType() else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                // The spacer is a bare View made in code with no layout; its height is set later
                // in onBindViewHolder.
                holder = EmptyViewHolder(View(context))
            }

            1 -> {
                holder = SectionViewHolder(
                    inflater.inflate(jp.co.zenvanex.skycompass.R.layout.row_section_with_icon, parent, false)
                )
            }

            3 -> {
                holder = TrackViewHolder(
                    inflater.inflate(jp.co.zenvanex.skycompass.R.layout.row_playlist_edit, parent, false)
                )
            }

            else -> throw IllegalStateException("viewTypeが不正です。")
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items: MutableList<PlaylistEntry> = items
        if (holder is SectionViewHolder) {
            val viewHolder: SectionViewHolder = holder
            // The entry is looked up by bindingAdapterPosition, not the position argument, and
            // must be a SectionEntry, or the cast throws ClassCastException.
            val entry: SectionEntry = items[viewHolder.bindingAdapterPosition] as SectionEntry
            viewHolder.sectionTitle.setText(entry.key)
            // The adapter itself handles the click; onClick acts only when the view id equals
            // R.id.icon.
            viewHolder.icon.setOnClickListener(this)
        } else if (holder is TrackViewHolder) {
            val viewHolder: TrackViewHolder = holder
            // Clears any drawable left on a recycled row before the new thumbnail path is
            // assigned.
            viewHolder.thumbnail.setImageDrawable(null)
            val entry: MediaItem = items[viewHolder.bindingAdapterPosition] as MediaItem
            viewHolder.title.text = entry.title
            viewHolder.description.text = entry.description.toString()
            viewHolder.thumbnail.imagePath = entry.getThumbnailPath()
            // ドラッグによる順序の変更
            val listener: View.OnTouchListener = PlaylistTouchListener(this, viewHolder)
            // A new listener is made on every bind and captures this holder; on ACTION_DOWN it
            // starts a drag and returns false, so the touch is not consumed.
            viewHolder.handle.setOnTouchListener(listener)
            // The row itself takes no clicks or focus, so the handle's touch listener is its only
            // input.
            holder.itemView.setClickable(false)
            holder.itemView.setFocusable(false)
            holder.itemView.setFocusableInTouchMode(false)
        }
        if (holder is EmptyViewHolder) {
            val emptyViewHolder: EmptyViewHolder = holder
            val entry: SpacerEntry = items[emptyViewHolder.bindingAdapterPosition] as SpacerEntry
            // The spacer entry's index is used as the row height in pixels at full width; for
            // example, an index of 48 gives a 48-pixel-tall blank row.
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, entry.index
            )
            emptyViewHolder.itemView.setLayoutParams(layoutParams)
        }
    }

    /**
     * Opens PlaylistSelectActivity through the activity's trackPickerLauncher. The extra is
     * Track.copyList of the activity's tracks, not this adapter's tracks; the picked result is
     * handled by the activity.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.icon -> {
                val activity: PlaylistEditActivity = callback as PlaylistEditActivity
                activity.trackPickerLauncher
                    .launch(
                        Intent(activity, PlaylistSelectActivity::class.java)
                            .putExtra(
                                "KEY_SELECT_TRACKS",
                                Track.copyList(activity.tracks)
                            )
                    )
            }
        }
    }

    /**
     * The icon id comes from com.unity3d.player.R, the same R class that onClick compares against,
     * so both must keep referring to the same id.
     */
    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val sectionTitle: TextView
        @JvmField
        val icon: ImageView

        init {
            sectionTitle =
                itemView.findViewById<View>(jp.co.zenvanex.skycompass.R.id.sectionTitle) as TextView
            icon = itemView.findViewById<View>(R.id.icon) as ImageView
        }
    }

    /**
     * Each lookup is cast with as, so a missing or differently typed view in row_playlist_edit
     * throws when the holder is created.
     */
    class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val thumbnail: AssetImageView
        @JvmField
        val handle: ImageView
        @JvmField
        val title: TextView
        @JvmField
        val description: TextView

        init {
            thumbnail = itemView.findViewById<View>(jp.co.zenvanex.skycompass.R.id.thumbnail) as AssetImageView
            handle = itemView.findViewById<View>(jp.co.zenvanex.skycompass.R.id.handle) as ImageView
            title = itemView.findViewById<View>(R.id.title) as TextView
            description =
                itemView.findViewById<View>(jp.co.zenvanex.skycompass.R.id.description) as TextView
        }
    }

    /**
     * This interface declares no members; the adapter and PlaylistTouchListener cast it to
     * PlaylistEditActivity, so any other implementation fails on an icon click or at drag start.
     */
    interface Callback
}
