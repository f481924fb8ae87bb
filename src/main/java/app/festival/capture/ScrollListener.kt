/*
 * Forwards each scroll of the fragment's list to the hosting context as a page-change event, and
 * does nothing when that context is not TabCallbacks.
 */
package app.festival.capture

import androidx.recyclerview.widget.RecyclerView
import app.festival.TabCallbacks

public class ScrollListener(val fragment: TalkSpotFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val tabCallbacks = fragment.context as? TabCallbacks
        tabCallbacks?.onPageChanged(fragment, dx, dy)
    }
}
