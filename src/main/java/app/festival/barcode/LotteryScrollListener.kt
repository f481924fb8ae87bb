/*
 * Forwards each scroll of the lottery list as a page-change event, carrying the fragment and both
 * scroll deltas, to the fragment's context when that context implements TabCallbacks. Otherwise
 * scrolling is ignored.
 */
package app.festival.barcode

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.festival.TabCallbacks

class LotteryScrollListener(private val fragment: LotteryListFragment) :
        RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        (fragment.context as? TabCallbacks)?.run {
            onPageChanged(fragment, dx, dy)
        }
    }
}
