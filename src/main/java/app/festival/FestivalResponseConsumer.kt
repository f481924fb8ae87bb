/*
 * Handles a successful festival fetch. It casts the body to GetFestivalResponse and calls action()
 * only while no asset error view sits in the map container. It then publishes the response,
 * records openTime and ends loading.
 */
package app.festival

import android.widget.FrameLayout
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalResponse

class FestivalResponseConsumer(private val fragment: FestivalMapFragment) : Consumer<ApiResponse<*>> {
    override fun accept(it: ApiResponse<*>) {
        // A body of any other type throws ClassCastException here, before any fragment state
        // changes.
        val response = it.body as GetFestivalResponse

        if (fragment.mapContainer.findViewById<FrameLayout>(R.id.asset_image_error) == null) {
            fragment.action()
        }

        fragment.viewModel.festival.value = response
        fragment.openTime = fragment.injectDebugLogHeader()
        fragment.viewModel.finishLoading()
    }
}
