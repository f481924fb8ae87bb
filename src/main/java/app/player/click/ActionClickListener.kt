package app.player.click

import android.content.Intent
import android.net.Uri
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
		// The mode decides how first, second and third are cast, and a wrong type throws
		// ClassCastException.
		when (mode) {
			0 -> {
				val videoId = first as String
				val controller = second as MediaControllerView
				val options = third as MediaControllerView.PlayerListener
				// Opens the video on YouTube at the current seek bar position
				val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId + "#t=" + controller.controls.seekBar.progress))
				// If no app can open the URL, the exception is swallowed and the click does
				// nothing.
				try {
					controller.playerView.context.startActivity(intent)
				} catch (ex: Exception) {
					ex.message
				}
			}
			else -> {
				val host = first as GalleryAdapter
				val item = second as SummonItem
				val holder = third as ArchiveVideoViewHolder
				// adapterPosition is -1 when the holder is not bound to a position.
				host.listener.onItemClick(v, item, holder.adapterPosition)
			}
		}
	}
}
