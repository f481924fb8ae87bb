/*
 * Span sizes for the two-column playlist grid: view type 4 takes one column and every other type
 * takes both.
 */
package app.player

import androidx.recyclerview.widget.GridLayoutManager

/**
 * プレイリスト一覧の [GridLayoutManager] のスパン数を決めるクラス.
 *
 * @param mFragment プレイリストFragment
 */
class PlaylistSpanSizeLookup(val mFragment: AudioPlaylistFragment) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // The adapter must be set before the layout asks for spans, or this throws.
        return when (mFragment.binding.recyclerView.adapter!!.getItemViewType(
            position
        )) {
            4 -> {
                1
            }
            else -> {
                2
            }
        }
    }
}
