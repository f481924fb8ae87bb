/*
 * Zooms the map image like FestivalZoomImageView but with its own margin and auto-scroll rates;
 * only the XML inflation constructor is provided.
 */
package jp.co.zenvanex.skycompass.museum

import android.content.Context
import android.util.AttributeSet
import jp.co.zenvanex.skycompass.festival.FestivalZoomImageView

class MuseumZoomImageView : FestivalZoomImageView {

    override val marginRateX: Double = 0.2

    override val marginRateY: Double = 0.25

    override val autoScrollMarginRateX: Double = 0.5

    override val autoScrollMarginRateY: Double = 0.25

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
