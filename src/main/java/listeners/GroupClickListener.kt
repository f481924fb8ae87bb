package listeners

import android.view.View
import jp.co.zenvanex.skycompass.api.GetRiddlesResponse
import jp.co.zenvanex.skycompass.festival.mystery.MysteryMapView

/** A tapped point of the mystery map selects its riddle group. */
class GroupClickListener(
    private val kind: Int,
    private val mapView: MysteryMapView,
    private val group: GetRiddlesResponse.RiddleGroup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        mapView.setSelected(group.id)
    }
}
