/*
 * Epoxy controller that builds one square item per stamp in a name-to-bitmap map. The view model
 * is the one scoped to the owning activity, so clicks reach shared state. A click first pushes the
 * stamp name to the view model's key observer, then posts the stamp with its name and bitmap.
 */
package jp.co.zenvanex.skycompass.livestream

import android.graphics.Bitmap
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.airbnb.epoxy.TypedEpoxyController
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import app.livestream.epoxy.WidgetSquareItemModel

class StampListController(owner: FragmentActivity) : TypedEpoxyController<Map<String, Bitmap>>() {
    private val viewModel by owner.viewModels<LiveStreamViewModel2>()

    override fun buildModels(data: Map<String, Bitmap>?) {
        data?.forEach {entry ->
            WidgetSquareItemModel().apply {
                // Ids come from build order, so the first entry gets 0, the second 1, and so on;
                // reordering the map reassigns ids.
                id(this@StampListController.modelCountBuiltSoFar.toLong())
                bitmap = entry.value
                onClick = WrappedEpoxyModelClickListener(OnModelClickListener<WidgetSquareItemModel, Any?> { model, parentView, clickedView, position ->
                    viewModel.keyObserver.onNext(entry.key)
                    viewModel.postStamp(StampData(name = entry.key, stamp = entry.value))
                })
                addTo(this@StampListController)
            }
        }
    }
}
