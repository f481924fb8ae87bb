/*
 * Clears the view model's processing flag on any notification of the API stream, so taps guarded
 * by it, such as save-and-exit, work again however the call ended.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.collage.CollageActivity

class ResetFlagConsumer(private val activity: CollageActivity) : Consumer<Notification<ApiResponse<ApiResponseBody>>> {
    override fun accept(it: Notification<ApiResponse<ApiResponseBody>>) {
        activity.viewModel.processing.value = false
    }
}
