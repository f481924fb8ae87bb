/*
 * Recolours the list activity's toolbar and changes its alpha as the app bar scrolls, turning each
 * offset into a colour and an alpha ratio.
 */
package jp.co.zenvanex.skycompass.reservation

import com.google.android.material.appbar.AppBarLayout
import app.location.ScrollMetrics
import toolbar.ToolbarAlphaController

class ToolbarOffsetListener(private val activity: ReservationListActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, _offset: Int) {
        val c = object : ScrollMetrics(activity) {}

        // AppBarLayout reports collapse offsets as zero or negative, so negating gives a positive
        // scroll distance.
        val offset = -_offset

        with(activity) {
            val color = c.colorForScroll(offset)
            binding.toolbar.setBackgroundColor(color)
            ToolbarAlphaController(binding.toolbar).setAlpha(c.toRatio(offset.toFloat()))
        }
    }
}
