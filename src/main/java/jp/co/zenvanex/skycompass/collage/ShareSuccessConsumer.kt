/*
 * Completes the share path started in CaptureEventHandler. It clears the loading flag, passes the
 * saved image uri and the response body's message to shareImage, and returns the capture state to
 * CAPTURED.
 */
package jp.co.zenvanex.skycompass.collage

import android.net.Uri
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetSnsResponse

/**
 * Shares the saved image with the message returned by the SNS request.
 */
class ShareSuccessConsumer(
    private val activity: CollageActivity,
    private val uri: Uri
) : Consumer<ApiResponse<GetSnsResponse>> {

    override fun accept(response: ApiResponse<GetSnsResponse>) {
        CollageActivity.INITIAL_VALUE

        activity.apply {
            viewModel.isLoading.value = false

            CollageActivity.shareImage(this, uri.toString(), response.body.message)

            viewModel.setCaptureState(CollageViewModel.CaptureState.CAPTURED)
        }
    }
}
