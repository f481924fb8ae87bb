/*
 * Reports grid layout facts for the album list by reading view types from the adapter attached to
 * the fragment's list, so it only works once the view and adapter exist. View type 1 marks a
 * full-row item, and the other items alternate between two columns.
 */
package ui.album

import app.player.ui.TrackListAdapter
import android.content.Context
import app.dialog.AlbumGridDecoration

internal class AlbumItemDecoration(
        private val fragment: AlbumListFragment,
        context: Context
) : AlbumGridDecoration(context) {
    override fun getColumnIndex(position: Int): Int {
        val adapter = (fragment.binding.listAlias.adapter as TrackListAdapter?)!!
        // Columns are counted from the item after the nearest full-row item above.
        var lastIndex = 0
        for (i in position downTo 0) {
            if (adapter.getItemViewType(i) == 1) {
                lastIndex = i + 1
                break
            }
        }
        // With a full-row item at 3, position 6 gives lastIndex 4 and column (6 - 4) % 2 = 0; with
        // none above, counting starts at 0.
        return (position - lastIndex) % 2
    }

    override fun isSectionEnd(position: Int): Boolean {
        val adapter = fragment.binding.listAlias.adapter!!
        return adapter.getItemViewType(position) == 1
    }

    override fun isFullSpanItem(position: Int): Boolean {
        val adapter = fragment.binding.listAlias.adapter!!
        return adapter.getItemViewType(position) == 1
    }
}
