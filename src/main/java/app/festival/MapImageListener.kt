/*
 * Waits until the map image has loaded and the view is laid out. It then fits and centers the
 * image using the festival's map settings, and asks the owning fragment to update its zoom
 * parameters and refresh the map.
 */
package app.festival

import android.graphics.Matrix
import app.festival.FestivalMapFragment.Companion.whenLaidOut
import jp.co.zenvanex.skycompass.festival.FestivalZoomImageView
import jp.co.zenvanex.skycompass.widget.AssetImageView

class MapImageListener(
    private val owner: FestivalMapFragment, private val mapView: FestivalZoomImageView
) : AssetImageView.AssetImageListener {

    override fun onImageLoaded(view: AssetImageView) {
        view.whenLaidOut {
            val resp = this.owner.viewModel.festival.value
            // With no festival or no map data, the image is left exactly as loaded.
            val map = resp?.map ?: return@whenLaidOut
            // Fit the configured width of the map and center it on the configured point
            this.mapView.scale = this.mapView.width / (map.widthRate / 100f * this.mapView.drawable.intrinsicWidth)
            this.mapView.minScale = this.mapView.width / this.mapView.drawable.intrinsicWidth.toFloat()
            // maxScale sits as far above scale as minScale sits below it: scale 1 and minScale 0.5
            // give maxScale 1.5.
            this.mapView.maxScale = this.mapView.scale - this.mapView.minScale + this.mapView.scale
            val px = map.centerX / 100f * this.mapView.drawable.intrinsicWidth
            val py = map.centerY / 100f * this.mapView.drawable.intrinsicHeight
            val mPoint = FloatArray(2)
            // The center point, given in percent of the image size, is mapped through the view's
            // matrix into view coordinates.
            this.mapView.imageMatrix.mapPoints(mPoint, floatArrayOf(px, py))
            this.mapView.let {
                // Integer division gives half the width rounded down, so the offset moves that
                // point to the view's middle.
                val offsetX = (it.width / 2) - mPoint[0]
                val offsetY = (it.height / 2) - mPoint[1]
                it.pendingAutoScrolls.addAndGet(1)
                val mat = Matrix(it.imageMatrix)
                val e = FloatArray(9)
                mat.getValues(e)
                // Indices 2 and 5 are the translation entries. The offsets are added to them.
                e[2] += offsetX
                e[5] += offsetY
                mat.setValues(e)
                it.imageMatrix = mat
            }
            this.owner.updateZoomParams()
            this.owner.refreshMap()
        }
    }

    override fun onImageLoadFailed(view: AssetImageView) {}
}
