/*
 * Moves the map activity's pager to the given page index when invoked.
 */
package app.festival

import jp.co.zenvanex.skycompass.festival.MapActivity

class MapPageSetter(private val activity: MapActivity) : (Int) -> Unit {
    override operator fun invoke(index: Int) {
        activity.binding.pager.currentItem = index
    }
}
