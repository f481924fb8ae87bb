package app.festival

/** Each pan or zoom of the map updates the zoom level and moves the markers with the map. */
class MapImageActionListener(private val fragment: FestivalMapFragment) : () -> Unit {
    override fun invoke() {
        fragment.updateZoomParams()
        fragment.refreshMap()
    }
}
