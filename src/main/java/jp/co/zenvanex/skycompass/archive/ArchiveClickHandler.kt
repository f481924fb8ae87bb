/*
 * Forwards a row click to the listener of one of two adapters, chosen by kind; item and extra swap
 * roles between the two cases.
 */
package jp.co.zenvanex.skycompass.archive

import adapters.HorizontalSelectionAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import track.Track

class ArchiveClickHandler(private val adapter: RecyclerView.Adapter<*>, private val item: Any, private val extra: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.kind) {
            // Kind 0 takes the holder from extra and the id from item; other kinds take the holder
            // from item and the Track from extra.
            0 -> (adapter as ArchiveCharacterAdapter).listener.onItemClick((this.extra as ArchiveCharacterViewHolder).adapterPosition, v, (this.item as ArchiveCharacterThumb).id)
            else -> (this.adapter as HorizontalSelectionAdapter).clickListener.onItemClick(v, (this.item as HorizontalSelectionAdapter.SelectionViewHolder).adapterPosition, this.extra as Track)
        }
    }
}
