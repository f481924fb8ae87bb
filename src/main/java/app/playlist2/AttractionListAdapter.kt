/*
 * Tells the grid decoration, from the list adapter's view types, which rows span the full width
 * and which column a type-2 cell sits in.
 */
package app.playlist2

import android.content.Context
import app.dialog.AlbumGridDecoration

/** The grid spacing of the favourites list: sections and track rows span both columns. */
class AttractionListAdapter(private val fragment: FavoriteTracksFragment, context: Context) : AlbumGridDecoration(context) {
    override fun isFullSpanItem(adapterPosition: Int): Boolean =
        fragment.binding.list.adapter!!.getItemViewType(adapterPosition) != 2

    override fun isSectionEnd(adapterPosition: Int): Boolean =
        fragment.binding.list.adapter!!.getItemViewType(adapterPosition) != 2

    /**
     * The column is the cell's offset from the row after the nearest non-type-2 row, mod 2: a
     * section at 3 puts position 6 at (6-4)%2 = 0; with none found, counting starts at 0.
     */
    override fun getColumnIndex(adapterPosition: Int): Int {
        val adapter = fragment.binding.list.adapter!!
        var first = 0
        for (i in adapterPosition downTo 0) {
            if (adapter.getItemViewType(i) != 2) {
                first = i + 1
                break
            }
        }
        return (adapterPosition - first) % 2
    }
}
