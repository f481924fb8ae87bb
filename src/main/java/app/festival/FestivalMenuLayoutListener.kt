/*
 * Refreshes the menu view's scroll arrow each time the view tree finishes a global layout pass.
 */
package app.festival

import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.festival.FestivalMenuView

class FestivalMenuLayoutListener(private val menuView: FestivalMenuView) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        menuView.updateScrollArrow()
    }
}
