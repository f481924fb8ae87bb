/*
 * On a failed SNS request, clears the loading flag and shares the saved image uri with the
 * photo_share_text string. It then returns the capture state to CAPTURED.
 */
package jp.co.zenvanex.skycompass.collage

import android.net.Uri
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.R

/**
 * Shares the saved image with the default text when the SNS request fails.
 */
class ShareErrorConsumer(
    private val activity: CollageActivity,
    private val uri: Uri
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        CollageActivity.INITIAL_VALUE

        activity.apply {
            viewModel.isLoading.value = false

            CollageActivity.shareImage(this, 
                uri.toString(),
                getString(R.string.photo_share_text)
            )

            viewModel.setCaptureState(CollageViewModel.CaptureState.CAPTURED)
        }
    }
}
