/*
 * Hides the loading view and shares the image uri with the message from a GetSnsResponse body.
 */
package app.alravio.callbacks

import android.net.Uri
import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetSnsResponse
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity

class SnsShareSuccessHandler<T : Any>(val activity: AlraVioMainActivity, val uri: Uri) : Consumer<T> {
    override fun accept(value: T) {
        // A value that is not an ApiResponse throws here, before the loading view is hidden.
        val response = value as ApiResponse<*>
        activity.binding.loadingView.visibility = View.INVISIBLE
        val message = (response.body as GetSnsResponse).message
        AlraVioMainActivity.shareImage(activity, uri, message)
    }
}
