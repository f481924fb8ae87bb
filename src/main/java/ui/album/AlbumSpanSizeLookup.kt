/*
 * Gives the album grid its per-item span by asking the fragment's current adapter for the view
 * type; the adapter must be set before layout runs.
 */
package ui.album

import androidx.recyclerview.widget.GridLayoutManager

internal class AlbumSpanSizeLookup(private val fragment: AlbumListFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = fragment.binding.listAlias.adapter
        // Items of view type 1 take the full row.
        return when (adapter!!.getItemViewType(position)) {
            1 -> 2
            else -> 1
        }
    }
}
