/*
 * Sets the main activity's live button visibility from a live-status API response, also consulting
 * the stream info in the application's cached meta response.
 */
package app.livestream.epoxy

import android.view.View
import android.widget.ImageView
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetLiveStatusResponse

class LiveButtonVisibilityConsumer(
    val activity: MainActivity
) : Consumer<ApiResponse<GetLiveStatusResponse>> {
    override fun accept(response: ApiResponse<GetLiveStatusResponse>) {
        val application = ActivityUtils.getMainApplication(activity)
        val metaResponse = application.metaResponse
        val liveStreamInfo = metaResponse?.liveStreamInfo

        val liveStatusResponse = response.body
        var visibility: Int

        // Visible only when the body reports on air and the meta response has stream info; a null
        // body, null meta response or missing info each leave it invisible.
        if (liveStatusResponse?.isOnAir == true && liveStreamInfo != null) {
            visibility = View.VISIBLE
        } else {
            visibility = View.INVISIBLE
        }

        activity.binding.root
            .findViewById<ImageView>(R.id.live_button)
            .setVisibility(visibility)
    }
}
