/*
 * On each global layout pass in mode 0, sets the capture activity's scan area from the background
 * view's current size, inset by the extra-large margin.
 */
package app.scan

import android.graphics.Rect
import android.view.KeyEvent
import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView

internal class LayoutListener(
        private val target: KeyEvent.Callback,
        private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                val a = target as ContinuousCaptureActivity

                val m = a.resources.getDimensionPixelSize(R.dimen.margin_xl)
                // Horizontal insets are twice the vertical ones. With a 16 px margin on a 1080 by
                // 1920 view, the rect runs from 32,16 to 1048,1904.
                val offset = m * 2

                a.binding.backgroundView.setAuthSize(
                        Rect(offset, m,
                                a.binding.backgroundView.width - offset,
                                a.binding.backgroundView.height - m))

            }
            else -> {
                target as AssetProgressImageView
            }
        }
    }
}
