/*
 * Shows the favorites screen as two sections, albums and then tracks, each headed by a section
 * row. The static buildItems flattens a Favorites into that item list and stores it in
 * lastAlbumData. onBindViewHolder later reads lastAlbumData to decide whether a section needs a
 * button for the items left out of the list. getItemViewType reports each item's own view type,
 * onCreateViewHolder turns types 1, 2, 3 and 5 into section, album, track and empty rows, and taps
 * go to the Listener. buildItems must run with non-null favorites before any section row is bound.
 */
package app.player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import album.model.Album
import favorite.Favorites
import app.playqueue.KeyEntry
import app.playqueue.ListItem
import app.playqueue.MediaEntry
import app.player.viewholder.AlbumRowHolder as AlbumViewHolder
import app.player.viewholder.ThumbnailRowHolder
import track.Track
import app.types.AppUtils
import jp.co.zenvanex.skycompass.R

/**
 * お気に入り画面のRecyclerViewアダプタ
 */
open class FavoriteAdapter(
    val context: Context,
    items: ArrayList<ListItem>?,
    val listener: FavoriteAdapter.Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be non-null once the adapter is attached, since getItemCount and every bind branch read
     * it with !!.
     */
    val items: ArrayList<ListItem>? = items

    /**
     * Computed once in init and handed to every album row holder.
     */
    @JvmField
    val spanCount: Int

    val inflater: LayoutInflater

    /**
     * Subclasses may override this; returning null leaves the more button's existing click
     * listener in place. The default sends a tap on the more button to onTrackLongClick.
     */
    open fun createMoreClickListener(track: Track): View.OnClickListener? {
        return View.OnClickListener { v -> listener.onTrackLongClick(v, track) }
    }

    final override fun getItemCount(): Int {
        return items!!.size
    }

    /**
     * Out-of-range positions give -1, which onCreateViewHolder rejects with an
     * IllegalStateException.
     */
    final override fun getItemViewType(i: Int): Int {
        if (i >= 0 && items!!.size > i) {
            return items[i].viewType
        }
        return -1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val items = items
        val context = context
        // Items are looked up by getAdapterPosition rather than i, so each row reads the item at
        // the holder's current position.
        if (viewHolder is SectionViewHolder) {
            val sectionView = viewHolder
            val sectionData = items!![viewHolder.getAdapterPosition()] as SectionViewData
            sectionView.sectionTitle.setText(sectionData.key)
            val favoriteData = lastAlbumData!!
            // Totals come from the shared lastAlbumData, not from items, because the list itself
            // holds at most 4 albums and 10 tracks.
            val totalItem: Int = if (sectionData.sectionType == 2) favoriteData.albumCount() else (favoriteData.tracks?.size ?: 0)
            // Example: 7 favorite albums give totalItem 7, hasOther true and a button counting 3
            // more; 9 tracks give no button in the track section.
            val hasOther = if (sectionData.sectionType == 2) totalItem > 4 else totalItem > 10
            sectionView.otherButton.setVisibility(if (hasOther) View.VISIBLE else View.GONE)
            sectionView.otherButton.setText(context.getString(R.string.format_see_other, if (sectionData.sectionType == 2) totalItem - 4 else totalItem - 10))
            val other = sectionView.otherButton
            val sec = sectionData
            other.setOnClickListener {
                if (sec.sectionType == 2) {
                    listener.onSeeAllAlbums()
                } else {
                    listener.onSeeAllTracks()
                }
            }
            // The section row gets the taller dimension only when the see-other button is visible.
            val height = context.getResources().getDimension(if (hasOther) R.dimen.row_section_with_arrow_height else R.dimen.row_section_height).toInt()
            val layoutParams = sectionView.view.getLayoutParams()
            layoutParams.height = height
            sectionView.view.setLayoutParams(layoutParams)
        } else if (viewHolder is ThumbnailRowHolder) {
            val data = items!![viewHolder.getAdapterPosition()] as MediaEntry
            viewHolder.bind(data)
            // The cast requires every track-type row to hold a Track.
            val moreClickListener = createMoreClickListener(data as Track)
            if (moreClickListener != null) {
                viewHolder.moreButton.setOnClickListener(moreClickListener)
            }
            viewHolder.itemView.setOnClickListener { view: View -> listener.onTrackClick(view, data) }
        } else if (viewHolder is AlbumViewHolder) {
            val data = items!![viewHolder.getAdapterPosition()] as MediaEntry
            viewHolder.bind(data)
            viewHolder.itemView.setOnClickListener { v: View -> listener.onAlbumClick(v, data as Album) }
        } else if (viewHolder is EmptyViewHolder) {
            val data = items!![viewHolder.getAdapterPosition()] as EmptyViewData
            // emptyType 2 picks the album placeholder image and message; any other value falls
            // back to the track ones.
            val image = if (data.emptyType == 2) R.drawable.icon_blank_album else R.drawable.icon_blank_tracks
            viewHolder.image.setBackgroundResource(image)
            val message = if (data.emptyType == 2) R.string.message_no_favorite_album else R.string.message_no_favorite_track
            viewHolder.message.setText(context.getString(message))
        }
    }

    final override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Unknown view types, including the -1 from getItemViewType, throw.
        return when (i) {
            // セクション
            1 -> {
                val v = inflater.inflate(R.layout.row_player_section_with_other, viewGroup, false)
                SectionViewHolder(v)
            }

            // アルバム
            2 -> {
                val view = inflater.inflate(R.layout.row_album, viewGroup, false)
                AlbumViewHolder(spanCount, view)
            }

            // トラック
            3 -> {
                val v = inflater.inflate(R.layout.row_with_thumbnail, viewGroup, false)
                ThumbnailRowHolder(moreIcon, v)
            }

            // 空表示
            5 -> {
                val view = inflater.inflate(R.layout.row_player_empty, viewGroup, false)
                EmptyViewHolder(view)
            }

            else -> throw IllegalStateException("viewTypeが不正です。")
        }
    }

    /**
     * Open so subclasses can give each track row holder a different drawable.
     */
    open val moreIcon: Int
        get() = R.drawable.icon_more

    /**
     * Placeholder row shown when a section has nothing to list; it always reports view type 5.
     */
    class EmptyViewData(emptyType: Int) : ListItem {
        /** 2: アルバム, 1: トラック */
        @JvmField
        val emptyType: Int

        override fun getViewType(): Int = 5

        init {
            this.emptyType = emptyType
        }
    }

    /**
     * Heading row for a section; sectionType selects which total and which Listener callback the
     * bind step uses.
     */
    class SectionViewData(key: String?, sectionType: Int) : KeyEntry(key) {
        /** 2: アルバム, 1: トラック */
        @JvmField
        val sectionType: Int

        init {
            this.sectionType = sectionType
        }
    }

    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        @JvmField
        val image: ImageView
        @JvmField
        val message: TextView

        init {
            image = v.findViewById(com.unity3d.player.R.id.image)
            message = v.findViewById(com.unity3d.player.R.id.message)
        }
    }

    class SectionViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val sectionTitle: TextView

        @JvmField
        val otherButton: TextView

        init {
            sectionTitle = view.findViewById(R.id.sectionTitle)
            otherButton = view.findViewById(R.id.other)
        }
    }

    /**
     * Receives row taps and the see-other presses from section rows.
     */
    interface Listener {
        fun onAlbumClick(view: View, album: Album)
        fun onTrackClick(view: View, track: Track)

        fun onTrackLongClick(view: View, track: Track)

        // Section View
        fun onSeeAllTracks()
        fun onSeeAllAlbums()
    }

    companion object {
        /**
         * Shared by all instances and replaced only when buildItems gets non-null favorites; a
         * section row bound before that fails on the !! read.
         */
        @JvmField
        var lastAlbumData: Favorites? = null

        @JvmStatic
        fun buildItems(context: Context, favorites: Favorites?): ArrayList<ListItem> {
            val items: ArrayList<ListItem> = ArrayList()
            if (favorites == null) return items
            lastAlbumData = favorites

            // アルバム
            var sectionTitle = context.getString(R.string.label_albums)
            var albumCount: Int = favorites.albumCount()
            items.add(SectionViewData(sectionTitle, 2))
            albumCount = favorites.albumCount()
            if (albumCount > 0) {
                albumCount = favorites.albumCount()
                // Capped at 4 rows, the same threshold the section button uses.
                if (albumCount > 4) {
                    albumCount = 4
                }
                var i = 0
                while (i < albumCount) {
                    items.add(Album(favorites.albums[i]))
                    i++
                }
            } else {
                items.add(EmptyViewData(2))
            }


            // トラック
            var trackCount: Int
            sectionTitle = context.getString(R.string.label_tracks)
            favorites.albumCount()
            items.add(SectionViewData(sectionTitle, 1))
            val tracks = favorites.tracks
            if ((tracks?.size ?: 0) > 0) {
                trackCount = tracks?.size ?: 0
                // Capped at 10 rows, the same threshold the section button uses.
                if (trackCount > 10) {
                    trackCount = 10
                }
                var i = 0
                while (i < trackCount) {
                    items.add(Track(tracks!!.get(i)))
                    i++
                }
            } else {
                items.add(EmptyViewData(1))
            }
            return items
        }
    }

    /**
     * @param context コンテキスト
     * @param items 対象となるデータ
     * @param listener リスナー
     */
    init {
        // The inflater must exist before onCreateViewHolder runs.
        inflater = LayoutInflater.from(context)
        spanCount = with(AppUtils) { context.calcAlbumItemWidth4() }
    }
}
