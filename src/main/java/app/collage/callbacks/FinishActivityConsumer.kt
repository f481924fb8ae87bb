/*
 * Closes the activity as soon as an API response arrives, without looking at the response's
 * content.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.collage.CollageActivity

class FinishActivityConsumer(private val activity: CollageActivity) : Consumer<ApiResponse<ApiResponseBody>> {
    override fun accept(it: ApiResponse<ApiResponseBody>) {
        activity.finish()
    }
}
