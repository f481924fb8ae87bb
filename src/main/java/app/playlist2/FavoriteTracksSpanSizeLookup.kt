/*
 * Gives grid items of view type 2 one of the two columns and every other item the full row.
 */
package app.playlist2

import androidx.recyclerview.widget.GridLayoutManager

class FavoriteTracksSpanSizeLookup(private val fragment: FavoriteTracksFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = fragment.binding.list.adapter!!
        return if (adapter.getItemViewType(position) == 2) 1 else 2
    }
}
