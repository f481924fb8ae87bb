/*
 * Refreshes the menu view's scroll arrow whenever something in the view tree scrolls.
 */
package app.festival

import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.festival.FestivalMenuView

class FestivalMenuScrollListener(private val menuView: FestivalMenuView) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        menuView.updateScrollArrow()
    }
}
