/*
 * Handles a click according to mode. Mode 0 throws, and any other mode passes the click, the item
 * and the holder's current adapter position to the gallery adapter's listener.
 */
package app.player.click

import android.view.View
import jp.co.zenvanex.skycompass.archive.ArchiveVideoViewHolder
import jp.co.zenvanex.skycompass.archive.GalleryAdapter
import jp.co.zenvanex.skycompass.archive.SummonItem

class ActionClickListener(
	private val first: Any,
	private val mode: Int,
	private val second: Any,
	private val third: Any
) : View.OnClickListener {
	override fun onClick(v: View) {
		when (mode) {
			// The video controller view stands nowhere in the code and no screen builds mode 0.
			0 -> throw UnsupportedOperationException("MediaControllerView")
			else -> {
				// These casts throw ClassCastException unless the constructor got the adapter, the
				// item and the holder in that order.
				val host = first as GalleryAdapter
				val item = second as SummonItem
				val holder = third as ArchiveVideoViewHolder
				host.listener.onItemClick(v, item, holder.adapterPosition)
			}
		}
	}
}
