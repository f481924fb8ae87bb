/*
 * Applies a story detail response to its activity. It takes the entry for activity.storyId and
 * records it as not new in the background. It then sets the activity's favourite state, title,
 * image, click listeners and content views.
 */
package jp.co.zenvanex.skycompass.archive

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetArchiveStoryDetailResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArchiveStoryDetailConsumer(val activity: ArchiveStoryDetailActivity) : Consumer<Any> {
    override fun accept(response: Any) {
        // Both casts throw ClassCastException if the response or its body has another type.
        val archiveStoryDetailResponse = (response as ApiResponse<*>).body as GetArchiveStoryDetailResponse

        val archiveDetail = archiveStoryDetailResponse.getStoryDetailData(activity.storyId)
        // The record is written on Dispatchers.IO, off the main thread; lifecycleScope cancels it
        // if the activity is destroyed first.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            ArchiveItemIsNotNewRecord.addRecordAsync("event", archiveDetail.id)
        }

        // Stored on the activity before the views are filled, so later favourite handling there
        // can read it.
        activity.favoriteState = archiveDetail
        activity.title = archiveDetail.title
        val binding = activity.binding
        binding.subtitle.imagePath = archiveDetail.images.smallUrl
        binding.subtitle.errorImageAspectRatio = 2.2857144f
        activity.applyFavoriteState(archiveDetail.isFavorite, false)
        binding.first.setOnClickListener(activity)
        binding.container.setOnClickListener(activity)
        archiveDetail.addContentViews(activity, activity.layoutInflater, binding.asRelativeLayout().findViewById<ViewGroup>(R.id.contents))
    }
}
