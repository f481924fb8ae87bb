/*
 * Extends PlaylistAdapter so that, after the base binding, each playlist row's title is colored by
 * its isSelecting flag.
 */
package app.player.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.playlist.PlayList
import jp.co.zenvanex.skycompass.R

/**
 * プレーヤーのプレイリスト一覧のRecyclerViewアダプタ
 */
class HighlightPlaylistAdapter(
    context: Context,
    playlists: ArrayList<PlayList>,
    listener: PlaylistAdapter.Listener,
) : PlaylistAdapter(context, playlists, listener) {
    @JvmField
    var highlightedPosition: Int = -1
    @Override
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)
        if (viewHolder is PlaylistAdapter.PlaylistViewHolder) {
            // A selecting playlist gets text_white_link and any other gets text_white; the add row
            // is not a PlaylistViewHolder and keeps its base binding.
            val playList = playlists[viewHolder.getAdapterPosition()] as PlayList
            viewHolder.title.setTextColor(ContextCompat.getColor(context, if (playList.isSelecting) R.color.text_white_link else R.color.text_white))
        }
    }
}
