/*
 * Publishes the right menu's measured height to the festival view model once, after the first
 * layout pass.
 */
package app.realevent.festival

import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.realevent.RealEventActivity

internal class HeaderHeightListener(
    private val activity: RealEventActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    activity.festivalViewModel.headerHeight.setValue(
        activity.contentBinding.menuRight.height
    )
    // Removing itself here stops later layouts from updating the value again.
    activity.contentBinding.menuRight.viewTreeObserver.removeOnGlobalLayoutListener(this)
  }
}
