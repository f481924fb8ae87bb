/*
 * On every global layout pass, repositions the label using the attraction group's label alignment,
 * then repositions the balloon against the anchor, through static helpers on FestivalMapFragment.
 */
package app.festival

import android.view.View
import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.festival.DpiBitmapView

internal class AttractionLabelListener(
    private val fragment: FestivalMapFragment,
    private val bitmapView: DpiBitmapView?,
    private val view: DpiBitmapView,
    private val group: GetFestivalResponse.AttractionGroupResponse,
    private val anchor: View?
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Because this runs on each layout pass, placement is redone whenever sizes change.
     */
    override fun onGlobalLayout() {
        FestivalMapFragment.placeLabel(bitmapView, view, group.labelAlignment)
        FestivalMapFragment.placeBalloon(anchor, view)
    }
}
