/*
 * Divider decoration for the playlist grid that draws no horizontal dividers and no section ends.
 * It reads full-span and column positions from the fragment's current adapter.
 */
package app.player

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AlbumGridDecoration
import app.player.adapter.PlaylistAdapter

/**
 * プレイリスト一覧の境界線描画を担当するクラス.
 *
 * @param mFragment プレイリストFragment
 * @param context コンテキスト
 */
class PlaylistItemDecoration(
    val mFragment: AudioPlaylistFragment,
    context: Context
) : AlbumGridDecoration(context) {

    override fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {}

    override fun isSectionEnd(position: Int): Boolean {
        return false
    }

    /**
     * Items of view type 0 span the full width; with no adapter, nothing does.
     */
    override fun isFullSpanItem(position: Int): Boolean {
        val adapter = mFragment.binding.recyclerView.adapter
        return adapter != null && adapter.getItemViewType(position) == 0
    }

    /**
     * Counts the items before this position that are not view type 0, modulo 2. For example, types
     * [0,1,1,1] at position 3 count 2, which gives column 0. The cast requires a PlaylistAdapter.
     */
    override fun getColumnIndex(position: Int): Int {
        val adapter =
            mFragment.binding.recyclerView.adapter as PlaylistAdapter
        var index = 0
        for (i in 0 until position) {
            index += if (adapter.getItemViewType(i) == 0) 0 else 1
        }
        return index % 2
    }
}
