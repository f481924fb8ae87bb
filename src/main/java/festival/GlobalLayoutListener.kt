package festival

import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.festival.MapActivity

/** Reports the festival menu's height once it is laid out, then removes itself. */
class GlobalLayoutListener(private val activity: MapActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.festivalViewModel.headerHeight.value = activity.binding.menuRight.height
        activity.binding.menuRight.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
